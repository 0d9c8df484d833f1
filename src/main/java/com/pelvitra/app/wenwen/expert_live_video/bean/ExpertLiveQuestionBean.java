package com.pelvitra.app.wenwen.expert_live_video.bean;

/**
 * One question of a live room's history, taken from the "msg" object of a getdmshistory record.
 * name and body arrive URL-encoded, image is the asker's portrait and time is in seconds.
 */
public class ExpertLiveQuestionBean {

    private long time;
    private String body;
    private String image;
    private String name;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
