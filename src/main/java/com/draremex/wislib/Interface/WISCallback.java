package com.draremex.wislib.Interface;

/**
 * Events of a WISView: a code and a text. 2000: the board page has loaded (or changed its
 * size) and the view needs a fresh layout; 2001: the page could not be loaded, with the error
 * text. A board page can send its own codes through the WISView bridge as well.
 */
public interface WISCallback {
    void onEventCallback(int nCallbackResult, String szResult);
}
