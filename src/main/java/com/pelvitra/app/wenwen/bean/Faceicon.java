package com.pelvitra.app.wenwen.bean;

/**
 * One picture face of the chat panel, read from a face folder; path is the image file.
 */
public class Faceicon {
    private String path;

    public Faceicon(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
