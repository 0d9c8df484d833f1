// Stand-in for the Weibo SDK (not served by any registry): the share result handler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
