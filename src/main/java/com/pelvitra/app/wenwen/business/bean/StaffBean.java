/*
 * Holds one staff member's record as parsed from a server JSON object, plus a nested position
 * record parsed from the same kind of object. The static parseJson copies named keys into a new
 * StaffBean through its setters, and parseJsonForPosition copies the position-related subset into
 * a StaffPosition; neither keeps a reference to the JSON. Because the class is Serializable, an
 * instance can travel in a Bundle or Intent extra, as the learning-detail fragment does with its
 * "staff" argument.
 */
package com.pelvitra.app.wenwen.business.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is filled only through setters, so a bean from the no-argument constructor has null
 * strings and zero counts until parseJson or a caller sets them.
 */
public class StaffBean implements Serializable {

    private String StoreId;
    private String EnterpriseId;
    /**
     * Stored as an int taken directly from the IsManager key; a missing key gives 0.
     */
    private int IsManager;
    private String StaffName;
    private String StaffPhone;
    private String Status;
    private String StaffId;
    private String CreateDate;
    private String UpdateDate;
    private String StaffPosition;
    private String StaffPositionName;
    /**
     * LearningCount and TotalCount drive the progress display: the fragment shows TotalCount minus
     * LearningCount as the number still to learn, and uses their ratio for sorting and for the pie
     * chart.
     */
    private int LearningCount;
    private int TotalCount;

    public String getStaffPositionName() {
        return StaffPositionName;
    }

    public void setStaffPositionName(String staffPositionName) {
        StaffPositionName = staffPositionName;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStaffPhone() {
        return StaffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        StaffPhone = staffPhone;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStaffPosition() {
        return StaffPosition;
    }

    public void setStaffPosition(String staffPosition) {
        StaffPosition = staffPosition;
    }

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffId(String staffId) {
        StaffId = staffId;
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


    public int getIsManager() {
        return IsManager;
    }

    public void setIsManager(int isManager) {
        IsManager = isManager;
    }

    public int getLearningCount() {
        return LearningCount;
    }

    public void setLearningCount(int learningCount) {
        LearningCount = learningCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Builds a bean from one JSON object. A null object yields an empty bean whose strings stay
     * null. A present object with missing keys yields empty strings and zero counts, because
     * optString and optInt fall back to "" and 0. Note the key mapping: StaffPositionName comes
     * from "Position" and StaffId from "Id", not from keys that match the field names.
     */
    public static StaffBean parseJson(JSONObject json) {
        StaffBean member = new StaffBean();
        if (json == null) {
            return member;
        }

        member.setStoreId(json.optString("StoreId"));
        member.setEnterpriseId(json.optString("EnterpriseId"));
        member.setIsManager(json.optInt("IsManager"));
        member.setStaffName(json.optString("StaffName"));
        member.setStaffPhone(json.optString("StaffPhone"));
        member.setStaffPosition(json.optString("StaffPosition"));
        member.setStaffPositionName(json.optString("Position"));
        member.setStatus(json.optString("Status"));
        member.setStaffId(json.optString("Id"));
        member.setCreateDate(json.optString("CreateDate"));
        member.setUpdateDate(json.optString("UpdateDate"));
        member.setLearningCount(json.optInt("LearningCount",0));
        member.setTotalCount(json.optInt("TotalCount",0));
        return member;
    }

    /**
     * Reads the same object layout as parseJson but into a StaffPosition: "Position" becomes
     * PositionName and "StaffPosition" becomes Position, so one response object can be fed to both
     * parsers. Null input returns a StaffPosition with all fields null.
     */
    public static StaffPosition parseJsonForPosition(JSONObject json) {
        StaffPosition member = new StaffPosition();
        if (json == null) {
            return member;
        }

        member.setEnterpriseId(json.optString("EnterpriseId"));
        member.setPositionName(json.optString("Position"));
        member.setPosition(json.optString("StaffPosition"));
        member.setStatus(json.optString("Status"));
        member.setId(json.optString("Id"));
        member.setCreateDate(json.optString("CreateDate"));
        member.setUpdateDate(json.optString("UpdateDate"));
        return member;
    }

    /**
     * Plain holder for a position record, filled only by parseJsonForPosition or by setters;
     * unlike the outer class, it does not implement Serializable.
     */
    public static class StaffPosition {

        private String EnterpriseId;
        private String PositionName;
        private String Position;
        private String Status;
        private String Id;
        private String CreateDate;
        private String UpdateDate;

        public String getEnterpriseId() {
            return EnterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            EnterpriseId = enterpriseId;
        }

        public String getPositionName() {
            return PositionName;
        }

        public void setPositionName(String positionName) {
            PositionName = positionName;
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

        public String getPosition() {
            return Position;
        }

        public void setPosition(String position) {
            Position = position;
        }
    }
}
