/*
 * Holds one video record: identifiers, text fields, URLs, view counters and income, exposed
 * through plain getters and setters. The fragment fills a fresh instance from each JSON object
 * through the public no-argument constructor. The class can travel in an Intent Bundle as a
 * Parcelable, which the item click in the fragment uses. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and with the same types, because a Parcel has no
 * field names.
 */
package com.pelvitra.app.wenwen.expert_video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {

    /**
     * Sent as the "vid" extra when the wealth-details screen is opened from a row.
     */
    private String Id;
    private String TeacherId;
    private String CategoryNames;
    private String Description;
    private String CreateDate;
    private int Coins;
    private String Title;
    private String OperatorId;
    private String Duration;
    private String VideoUrl;
    private String Mp3Url;
    /**
     * Kept separate from Id; both are written and read as independent strings.
     */
    private String VedioId;
    private String Mp3Id;
    /**
     * Total views, shown as the third counter in a row.
     */
    private int VideoViewTimes;
    /**
     * Passed as the source for the row thumbnail.
     */
    private String FirstImage;
    private int Score;
    private String TeacherName;
    /**
     * Weekly and monthly counters, shown as the first and second row values.
     */
    private int VideoViewTimesPerWeek;
    private int VideoViewTimesPerMonth;
    /**
     * Shown as the fourth row value after the wealth label.
     */
    private int TeacherIncome;

    public int getTeacherIncome() {
        return TeacherIncome;
    }

    public void setTeacherIncome(int teacherIncome) {
        TeacherIncome = teacherIncome;
    }

    public int getVideoViewTimesPerWeek() {
        return VideoViewTimesPerWeek;
    }

    public void setVideoViewTimesPerWeek(int videoViewTimesPerWeek) {
        VideoViewTimesPerWeek = videoViewTimesPerWeek;
    }

    public int getVideoViewTimesPerMonth() {
        return VideoViewTimesPerMonth;
    }

    public void setVideoViewTimesPerMonth(int videoViewTimesPerMonth) {
        VideoViewTimesPerMonth = videoViewTimesPerMonth;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String TeacherId) {
        this.TeacherId = TeacherId;
    }

    public String getCategoryNames() {
        return CategoryNames;
    }

    public void setCategoryNames(String CategoryNames) {
        this.CategoryNames = CategoryNames;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public int getCoins() {
        return Coins;
    }

    public void setCoins(int Coins) {
        this.Coins = Coins;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String OperatorId) {
        this.OperatorId = OperatorId;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getMp3Url() {
        return Mp3Url;
    }

    public void setMp3Url(String Mp3Url) {
        this.Mp3Url = Mp3Url;
    }

    public String getVedioId() {
        return VedioId;
    }

    public void setVedioId(String VedioId) {
        this.VedioId = VedioId;
    }

    public String getMp3Id() {
        return Mp3Id;
    }

    public void setMp3Id(String Mp3Id) {
        this.Mp3Id = Mp3Id;
    }

    public int getVideoViewTimes() {
        return VideoViewTimes;
    }

    public void setVideoViewTimes(int VideoViewTimes) {
        this.VideoViewTimes = VideoViewTimes;
    }

    public String getFirstImage() {
        return FirstImage;
    }

    public void setFirstImage(String FirstImage) {
        this.FirstImage = FirstImage;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format and differs from declaration order: VideoViewTimes is
     * written after TeacherName and the per-week and per-month counts. Changing the order here
     * without the matching change in the constructor shifts every later read by one slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.TeacherId);
        dest.writeString(this.CategoryNames);
        dest.writeString(this.Description);
        dest.writeString(this.CreateDate);
        dest.writeInt(this.Coins);
        dest.writeString(this.Title);
        dest.writeString(this.OperatorId);
        dest.writeString(this.Duration);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.Mp3Url);
        dest.writeString(this.VedioId);
        dest.writeString(this.Mp3Id);
        dest.writeString(this.FirstImage);
        dest.writeInt(this.Score);
        dest.writeString(this.TeacherName);
        dest.writeInt(this.VideoViewTimesPerWeek);
        dest.writeInt(this.VideoViewTimesPerMonth);
        dest.writeInt(this.VideoViewTimes);
        dest.writeInt(this.TeacherIncome);
    }

    /**
     * Used when building an empty bean to be filled from JSON.
     */
    public VideoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; e.g. the third int read after Score goes
     * into VideoViewTimes, matching its write position.
     */
    protected VideoModel(Parcel in) {
        this.Id = in.readString();
        this.TeacherId = in.readString();
        this.CategoryNames = in.readString();
        this.Description = in.readString();
        this.CreateDate = in.readString();
        this.Coins = in.readInt();
        this.Title = in.readString();
        this.OperatorId = in.readString();
        this.Duration = in.readString();
        this.VideoUrl = in.readString();
        this.Mp3Url = in.readString();
        this.VedioId = in.readString();
        this.Mp3Id = in.readString();
        this.FirstImage = in.readString();
        this.Score = in.readInt();
        this.TeacherName = in.readString();
        this.VideoViewTimesPerWeek = in.readInt();
        this.VideoViewTimesPerMonth = in.readInt();
        this.VideoViewTimes = in.readInt();
        this.TeacherIncome = in.readInt();
    }

    /**
     * The Parcelable machinery looks up this static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
