/*
 * Holds one video record parsed from a server JSON object and lets it be passed between Android
 * components as a Parcelable. parseJson fills a fresh instance through its setters. writeToParcel
 * and the protected Parcel constructor flatten and rebuild all sixteen fields, and CREATOR exposes
 * that constructor to the framework. The two Parcel methods share an implicit contract: they must
 * write and read the same fields in the same order and with the same types.
 */
package com.pelvitra.app.wenwen.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class VideoBean implements Parcelable {

    private String VideoId;
    private String EnterpriseId;
    private String VideoFrom;
    private String CategoryIds;
    private String Status;
    private String Id;
    private String CreateDate;
    private String UpdateDate;
    private String videoName;
    private String videoPicUrl;
    private int Coins;
    /**
     * IsLearn is -1 when parseJson finds no IsLearn key, so -1 means not reported while 0 is a
     * value the server sent. A bean made from null JSON keeps the field default of 0 instead.
     */
    private int IsLearn;
    private int Times;
    private int ExamQuestionCount;
    private int ExamScore;
    private String ExamName;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getVideoFrom() {
        return VideoFrom;
    }

    public void setVideoFrom(String videoFrom) {
        VideoFrom = videoFrom;
    }

    public String getCategoryIds() {
        return CategoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        CategoryIds = categoryIds;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }


    public int getCoins() {
        return Coins;
    }

    public void setCoins(int coins) {
        Coins = coins;
    }


    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }


    public int getIsLearn() {
        return IsLearn;
    }

    public void setIsLearn(int isLearn) {
        IsLearn = isLearn;
    }

    public int getExamScore() {
        return ExamScore;
    }

    public void setExamScore(int examScore) {
        ExamScore = examScore;
    }

    public int getExamQuestionCount() {
        return ExamQuestionCount;
    }

    public void setExamQuestionCount(int examQuestionCount) {
        ExamQuestionCount = examQuestionCount;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    /**
     * Copies named keys into a new bean. Two keys differ from the field names: the picture URL
     * comes from "FirstImage" and the name from "Title". Missing string keys become "", and
     * missing int keys become 0, except IsLearn. A null argument returns the bean untouched, with
     * null strings and zero ints.
     */
    public static VideoBean parseJson(JSONObject json) {
        VideoBean member = new VideoBean();
        if (json == null) {
            return member;
        }

        member.setCategoryIds(json.optString("CategoryIds"));
        member.setEnterpriseId(json.optString("EnterpriseId"));
        member.setId(json.optString("Id"));
        member.setStatus(json.optString("Status"));
        member.setVideoFrom(json.optString("VideoFrom"));
        member.setVideoId(json.optString("VideoId"));
        member.setVideoFrom(json.optString("VideoFrom"));
        member.setCreateDate(json.optString("CreateDate"));
        member.setUpdateDate(json.optString("UpdateDate"));
        member.setVideoPicUrl(json.optString("FirstImage"));
        member.setCoins(json.optInt("Coins",0));
        member.setIsLearn(json.optInt("IsLearn",-1));
        member.setTimes(json.optInt("Times",0));
        member.setVideoName(json.optString("Title"));
        member.setExamScore(json.optInt("ExamScore"));
        member.setExamQuestionCount(json.optInt("ExamQuestionCount"));
        member.setExamName(json.optString("ExamName"));
        return member;
    }


    /**
     * Returns 0 because no field is a file descriptor, so there are no special contents to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings, then five ints, then ExamName. Any field added here must be read at the
     * same position in the Parcel constructor, or every later read will pick up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VideoId);
        dest.writeString(this.EnterpriseId);
        dest.writeString(this.VideoFrom);
        dest.writeString(this.CategoryIds);
        dest.writeString(this.Status);
        dest.writeString(this.Id);
        dest.writeString(this.CreateDate);
        dest.writeString(this.UpdateDate);
        dest.writeString(this.videoName);
        dest.writeString(this.videoPicUrl);
        dest.writeInt(this.Coins);
        dest.writeInt(this.IsLearn);
        dest.writeInt(this.Times);
        dest.writeInt(this.ExamQuestionCount);
        dest.writeInt(this.ExamScore);
        dest.writeString(this.ExamName);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor, which parseJson relies on.
     */
    public VideoBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, because the Parcel
     * carries no field names, only positions.
     */
    protected VideoBean(Parcel in) {
        this.VideoId = in.readString();
        this.EnterpriseId = in.readString();
        this.VideoFrom = in.readString();
        this.CategoryIds = in.readString();
        this.Status = in.readString();
        this.Id = in.readString();
        this.CreateDate = in.readString();
        this.UpdateDate = in.readString();
        this.videoName = in.readString();
        this.videoPicUrl = in.readString();
        this.Coins = in.readInt();
        this.IsLearn = in.readInt();
        this.Times = in.readInt();
        this.ExamQuestionCount = in.readInt();
        this.ExamScore = in.readInt();
        this.ExamName = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this public static CREATOR field to rebuild instances and
     * typed arrays, for example when a VideoBean is read back from an Intent extra.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
