/*
 * Data holder for one live session. The fragment fills it from a JSON object, the list adapter
 * displays it, and an item click reads its id and title.
 */
package com.pelvitra.app.wenwen.expert_live_video.bean;

public class ExpertLiveBean {

    /**
     * Sent as the "cid" extra when a row is tapped.
     */
    private String ClassRoomId;
    private String Title;
    /**
     * Date-time text with a "T" separator, which the adapter shows as a space.
     */
    private String BeginTime;
    /**
     * Shown together with AllCount as "JoinCount/AllCount".
     */
    private int JoinCount;
    private int AllCount;
    private String title;

    public String getClassRoomId() {
        return ClassRoomId;
    }

    public void setClassRoomId(String ClassRoomId) {
        this.ClassRoomId = ClassRoomId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int JoinCount) {
        this.JoinCount = JoinCount;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }
}
