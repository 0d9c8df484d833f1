// Stand-in for the Weibo SDK (not served by any registry): the result of a share; errCode 0 is done.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
