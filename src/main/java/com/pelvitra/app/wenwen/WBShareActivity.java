/*
 * Extends the Umeng Weibo share callback activity, adding nothing and inheriting all its
 * behaviour.
 */
package com.pelvitra.app.wenwen;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
