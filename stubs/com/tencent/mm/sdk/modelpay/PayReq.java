// Stand-in for the WeChat SDK (not served by any registry): a pay request; the stand-in API never pays it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
