// Stand-in for the Polyv video SDK (not served by any registry): a video could not be played.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;

public interface IPolyvOnVideoPlayErrorListener2 {
	/**
	 * @return true when the error has been handled
	 */
	boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int errorReason);
}
