// Stand-in for the Weibo SDK (not served by any registry): what IWeiboShareAPI.sendRequest takes.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
