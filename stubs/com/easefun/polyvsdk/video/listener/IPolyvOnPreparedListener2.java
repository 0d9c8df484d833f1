// Stand-in for the Polyv video SDK (not served by any registry): the video is ready to play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
	void onPrepared();
}
