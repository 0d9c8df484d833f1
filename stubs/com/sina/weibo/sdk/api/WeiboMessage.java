// Stand-in for the Weibo SDK (not served by any registry): a single-item share message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
