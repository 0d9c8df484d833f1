// Stand-in for the Polyv video SDK (not served by any registry): play, pause and end of playback.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
	void onPause();

	void onPlay();

	void onCompletion();
}
