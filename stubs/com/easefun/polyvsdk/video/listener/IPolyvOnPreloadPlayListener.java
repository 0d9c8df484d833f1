// Stand-in for the Polyv video SDK (not served by any registry): a video starts loading to play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreloadPlayListener {
	void onPlay();
}
