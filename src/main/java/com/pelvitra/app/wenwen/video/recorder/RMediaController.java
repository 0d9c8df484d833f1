/*
 * Holds only an empty public no-argument constructor.
 */
package com.pelvitra.app.wenwen.video.recorder;

public class RMediaController {

    public RMediaController() {


    }

}
