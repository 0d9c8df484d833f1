// Stand-in for the Polyv video SDK (not served by any registry): playback reached the end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
	void onCompletion();
}
