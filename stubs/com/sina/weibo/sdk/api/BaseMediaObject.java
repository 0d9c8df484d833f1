// Stand-in for the Weibo SDK (not served by any registry): what a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
