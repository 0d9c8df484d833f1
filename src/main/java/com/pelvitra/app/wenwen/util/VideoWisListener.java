package com.pelvitra.app.wenwen.util;

/**
 * Told true when the full-screen WIS dialog opens and false when it is dismissed.
 */
public interface VideoWisListener {

    void setVideoWisListener(boolean isVisible);
}
