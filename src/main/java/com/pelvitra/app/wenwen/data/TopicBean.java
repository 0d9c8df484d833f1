/*
 * Data holder for one topic, with text fields (title, summary, series, description, tag), cover
 * images, dates, counts and coin values, all exposed through plain getters and setters that store
 * and return values without checks. It is Serializable, and since every field is a String, int or
 * double, default serialization covers the whole object; a field of a non-serializable type added
 * later would make serializing it fail.
 */
package com.pelvitra.app.wenwen.data;

import java.io.Serializable;

public class TopicBean implements Serializable {

    private String BackCover;
    private int CourseCount;
    /**
     * StartDate, EndDate and CreateDate are kept as raw strings; no parsing or ordering check
     * happens here, so an end before the start is stored as given.
     */
    private String StartDate;
    private String EndDate;
    private String TopicId;
    /**
     * VipBuy and IsBuy are ints rather than booleans, so callers compare them against numeric
     * values; the class gives those values no meaning.
     */
    private int VipBuy;

    private String Title;
    private String Summary;
    private String Series;
    private String Description;
    private String Cover;
    private int IsBuy;
    /**
     * Coins is a double while ShareCoins is an int; copying Coins into an int field needs an
     * explicit cast that drops any fractional part, e.g. 2.5 becomes 2.
     */
    private double Coins;
    private int ShareCoins;
    private int Score;

    private int Sort;
    private int Praise;
    private int ClickCount;
    private String Tag;
    /**
     * Status is a String here, unlike the int Status of ChapterBean and TVideoBean, so code
     * handling several of these beans cannot compare the statuses directly.
     */
    private String Status;
    private String Id;
    private String CreateDate;


    public String getBackCover() {
        return BackCover;
    }

    public void setBackCover(String BackCover) {
        this.BackCover = BackCover;
    }

    public int getCourseCount() {
        return CourseCount;
    }

    public void setCourseCount(int CourseCount) {
        this.CourseCount = CourseCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public int getVipBuy() {
        return VipBuy;
    }

    public void setVipBuy(int VipBuy) {
        this.VipBuy = VipBuy;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String Series) {
        this.Series = Series;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int IsBuy) {
        this.IsBuy = IsBuy;
    }

    public double getCoins() {
        return Coins;
    }

    public void setCoins(double Coins) {
        this.Coins = Coins;
    }

    public int getShareCoins() {
        return ShareCoins;
    }

    public void setShareCoins(int ShareCoins) {
        this.ShareCoins = ShareCoins;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int Praise) {
        this.Praise = Praise;
    }

    public int getClickCount() {
        return ClickCount;
    }

    public void setClickCount(int ClickCount) {
        this.ClickCount = ClickCount;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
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
}
