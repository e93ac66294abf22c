/*
 * Keeps one WeChat API handle registered with the app id, and copies a server order into a PayReq
 * field by field. Before sending, it stores the order and its number in PayDialogManager, so they
 * are recorded even when the send fails.
 */
package com.nordaza.kuaile.wxapi;

import android.content.Context;

import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.base.ThirdPartyKeys;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a WeChat order (the data of getwxpaypayseq) to WeChat. WeChat answers through
 * WXPayEntryActivity.
 */
public class WxPayLauncher {
	private static WxPayLauncher instance = null;
	private final IWXAPI api;

	private WxPayLauncher(Context context) {
		api = WXAPIFactory.createWXAPI(context, ThirdPartyKeys.WX_APP_ID);
		api.registerApp(ThirdPartyKeys.WX_APP_ID);
	}

	/**
	 * Only the first context is used; later calls return the same launcher whatever they pass.
	 */
	public static synchronized WxPayLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new WxPayLauncher(context);
		}
		return instance;
	}

	/**
	 * Whether WeChat took the order; an order without prepay id is not sent.
	 */
	public boolean pay(Context context, PayEntity order) {
		// A null order, or one with an empty prepayid, stops here with a toast and false, and
		// nothing is stored.
		if (CheckUtil.isEmpty(order) || CheckUtil.isEmpty(order.prepayid)) {
			ToastUtil.toast("支付信息获取失败,请稍后再试!");
			return false;
		}
		PayReq req = new PayReq();
		req.appId = order.appid;
		req.partnerId = order.partnerid;
		req.prepayId = order.prepayid;
		req.nonceStr = order.noncestr;
		req.timeStamp = order.timestamp;
		// The order's packagesign field goes into packageValue.
		req.packageValue = order.packagesign;
		req.sign = order.sign;
		PayDialogManager.setPayEntity(order);
		PayDialogManager.setOrderNo(order.out_trade_no);
		// False means WeChat could not be opened; the order stays stored in PayDialogManager all
		// the same.
		boolean sent = api.sendReq(req);
		if (!sent) {
			ToastUtil.toast("无法打开微信支付,请确认已安装微信");
		}
		return sent;
	}
}
