/*
 * Carries a payment reply: the parsed order fields such as appid, prepayid, noncestr, sign and
 * timestamp, a nested data object of the same type, and a WeChat PayReq created empty for each
 * instance.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 支付 实体
 */
public class PayEntity extends BaseModel {
    public PayReq wechatPay = new PayReq();
    public PayEntity data = null;
    public String appid = "";
    public String mch_id = "";
    public String noncestr = "";
    public String sign = "";
    public String prepayid = "";
    public String out_trade_no = "";

    public String partnerid = "";
    public String packagesign = "";
    public String timestamp = "";
    public String id;
}
