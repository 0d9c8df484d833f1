package com.pelvitra.app.wenwen.person.recharge.wxpay;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Builds the WeChat pay request from the order the server prepared (chargstart). It only copies
 * the server's values, signature included; whether the payment happens is up to WeChat.
 */
public class WxPayHelper {

    public static PayReq genPayReq(String appId, String partnerId, String prepayId, String packageValue,
                                   String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return req;
    }
}
