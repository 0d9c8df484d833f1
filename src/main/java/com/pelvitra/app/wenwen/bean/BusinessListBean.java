/*
 * Holds one store or enterprise member record as plain private fields, with a getter and setter
 * for each and no logic of its own. Share coins and exchange points come as total and remaining
 * pairs, region fields are integer codes, and dates stay as strings. Any parsing, checking or
 * formatting happens in the code that reads them.
 */
package com.pelvitra.app.wenwen.bean;

/**
 * 商家/企业会员信息
 */
public class BusinessListBean {
    //	企业Id
    private String EnterpriseId;
    //	门店名称
    private String StoreName;
    //	联系人名字
    private String StaffName;
    //	联系方式 电话
    private String StaffPhone;
    //	省编号
    private int Province;
    //	企业下属店铺数量
    private int StaffCount;
    //	市编号
    private int City;
    //	地区编号
    private int District;
    //	地址
    private String Address;
    //	店主姓名
    private String Shopowner;
    //	购买会员开始日期
    private String StartDate;
    //	购买会员结束日期
    private String EndDate;
    //	总分享币（门店拥有的总分享币）
    private int TotalCoins;
    //	门店可用的分享币
    private int RemainCoins;
    //	积分兑换总积分
    private int TotalIntegralCoins;
    //	积分兑换余下积分
    private int RemainIntegralCoins;
    //	分数
    private int Score;
    //	企业状态（禁用或启用）
    private int Status;
    /**
     * This record's own Id, kept separate from EnterpriseId.
     */
    private String Id;
    private String CreateDate;
    private String UpdateDate;

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    /**
     * Field names are capitalised and parameter names are not, so the plain assignment writes the
     * field without needing this.
     */
    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getStaffPhone() {
        return StaffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        StaffPhone = staffPhone;
    }

    /**
     * Province, City and District hold numeric codes only, with no names stored here.
     */
    public int getProvince() {
        return Province;
    }

    public void setProvince(int province) {
        Province = province;
    }

    public int getStaffCount() {
        return StaffCount;
    }

    public void setStaffCount(int staffCount) {
        StaffCount = staffCount;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public int getDistrict() {
        return District;
    }

    public void setDistrict(int district) {
        District = district;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getShopowner() {
        return Shopowner;
    }

    public void setShopowner(String shopowner) {
        Shopowner = shopowner;
    }

    /**
     * Membership start and end dates are kept as raw strings, and no format is checked here.
     */
    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * TotalCoins and RemainCoins are independent ints; nothing here keeps RemainCoins at or below
     * TotalCoins.
     */
    public int getTotalCoins() {
        return TotalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        TotalCoins = totalCoins;
    }

    public int getRemainCoins() {
        return RemainCoins;
    }

    public void setRemainCoins(int remainCoins) {
        RemainCoins = remainCoins;
    }

    /**
     * The exchange-point total and remainder are likewise set separately, with no bound between
     * them.
     */
    public int getTotalIntegralCoins() {
        return TotalIntegralCoins;
    }

    public void setTotalIntegralCoins(int totalIntegralCoins) {
        TotalIntegralCoins = totalIntegralCoins;
    }

    public int getRemainIntegralCoins() {
        return RemainIntegralCoins;
    }

    public void setRemainIntegralCoins(int remainIntegralCoins) {
        RemainIntegralCoins = remainIntegralCoins;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    /**
     * Status is a bare int for the enabled or disabled state; this class defines none of its
     * values.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Creation and update times are plain strings as well.
     */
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
}
