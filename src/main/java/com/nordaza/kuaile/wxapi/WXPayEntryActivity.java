/*
 * Receives WeChat's callback intents and hands each one to the SDK, with this activity as the
 * handler. onResp records the outcome in the static PayDialogManager.payState, so the result
 * outlives this activity, which finishes as soon as it has passed the intent on. onReq ignores
 * requests.
 */
package com.nordaza.kuaile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.base.ThirdPartyKeys;
import com.nordaza.code.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a payment. Paid sets PayDialogManager.payState to paid (1), which the pay
 * screen and the book screens act on when they come back; anything else leaves the order unpaid.
 * It shows nothing of its own and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ThirdPartyKeys.WX_APP_ID);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest callback when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses count; any other type leaves payState as it was.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			PayDialogManager.payState = PayDialogManager.STATE_PAID;
		} else {
			PayDialogManager.payState = PayDialogManager.STATE_FAILED;
			// A cancel and any other error both mark the order failed; only the toast text
			// differs.
			ToastUtil.toast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
		}
	}
}
