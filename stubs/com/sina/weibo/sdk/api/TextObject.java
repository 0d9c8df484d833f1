// Stand-in for the Weibo SDK (not served by any registry): a text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;

	@Override
	public String toString() {
		return "text=" + text;
	}
}
