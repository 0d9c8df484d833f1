// Stand-in for the Polyv video SDK (not served by any registry): the SwipeLeft touch gesture on the player.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeLeftListener {
	/**
	 * @param changeView     true on the first call of a gesture
	 * @param changeProgress true on the last call, when the finger is lifted
	 */
	void callback(boolean changeView, boolean changeProgress);
}
