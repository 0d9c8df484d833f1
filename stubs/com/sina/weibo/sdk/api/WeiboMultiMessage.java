// Stand-in for the Weibo SDK (not served by any registry): a multi-item share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
