// Stand-in for the WeChat SDK (not served by any registry): what IWXAPI.sendReq takes.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
