package com.pelvitra.app.wenwen.interfaces;

import android.content.Intent;

/**
 * Hands an activity result that MainActivity receives on to the tab that asked for it.
 */
public interface IOnTabActivityResult {
	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
