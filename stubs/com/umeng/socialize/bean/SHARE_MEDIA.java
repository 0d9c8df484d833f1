// Stand-in for the umeng share SDK (not served by any registry): only the platforms this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ,
	WEIXIN,
	WEIXIN_CIRCLE,
	SINA
}
