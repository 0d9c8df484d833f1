// Stand-in for the umeng share SDK (not served by any registry): the Weibo return screen; it logs what came back and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("UMShare", "weibo callback: " + getIntent());
		finish();
	}
}
