/*
 * Data holder for one video item: title, first image, video id, chapter id, status, ids, creation
 * date and a position, each exposed by plain getters and setters. It is Serializable, and because
 * every field is a String or int, default serialization covers the whole object.
 */
package com.pelvitra.app.wenwen.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TVideoBean implements MultiItemEntity, Serializable {

    private String ChapterId;
    /**
     * Position is an int set by callers; nothing here derives or checks it.
     */
    private int position;

    private String Title;
    private String FirstImage;
    private String VideoId;

    private int Status;
    private String TopicId;
    private String Id;
    private String CreateDate;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String ChapterId) {
        this.ChapterId = ChapterId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getFirstImage() {
        return FirstImage;
    }

    public void setFirstImage(String FirstImage) {
        this.FirstImage = FirstImage;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String VideoId) {
        this.VideoId = VideoId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * Type 1 separates videos from chapters, which return 0, in a list that mixes both.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
