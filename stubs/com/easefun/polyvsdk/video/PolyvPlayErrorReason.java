// Stand-in for the Polyv video SDK (not served by any registry): why a video could not be played.
package com.easefun.polyvsdk.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolyvPlayErrorReason {
	/** No video id, path or address was given. */
	public static final int EMPTY_SOURCE = 1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface PlayErrorReason {
	}
}
