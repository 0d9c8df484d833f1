// Stand-in for the Polyv video SDK (not served by any registry): a status code of the player.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
	void onStatus(int statusCode);
}
