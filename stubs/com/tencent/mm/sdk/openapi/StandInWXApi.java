// Stand-in for the WeChat app behind the WeChat SDK's IWXAPI: no payment can be made through it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Like WeChat, it takes a complete PayReq of a registered app and answers by starting the app's
 * <package>.wxapi.WXPayEntryActivity. Nothing is charged here, so the answer is always that the
 * user did not pay (ERR_USER_CANCEL); whether a book is bought is the server's word alone.
 */
class StandInWXApi implements IWXAPI {
	static final String EXTRA_COMMAND = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;
	private String registeredAppId;

	StandInWXApi(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.registeredAppId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return appId != null && !appId.isEmpty();
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq) || registeredAppId == null || registeredAppId.isEmpty()) {
			return false;
		}
		PayReq pay = (PayReq) req;
		for (String field : new String[] {pay.appId, pay.partnerId, pay.prepayId, pay.nonceStr, pay.timeStamp, pay.packageValue, pay.sign}) {
			if (field == null || field.isEmpty()) {
				return false;
			}
		}
		// Without opening WeChat, the answer goes straight to the app's WXPayEntryActivity and
		// always carries ERR_USER_CANCEL, unlike the SDK, where the WeChat app takes the payment
		// and can answer ERR_OK.
		Intent answer = new Intent();
		answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
		answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		context.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		handler.onResp(resp);
		return true;
	}
}
