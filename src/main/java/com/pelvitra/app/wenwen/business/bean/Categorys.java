/*
 * Holds a category record with fifteen String fields. It can be built from JSON by parseJson and
 * passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle the fields in the same fixed order, which is what lets a parcelled instance
 * be rebuilt. Values that look numeric, such as Depth or Sort, are still stored as text.
 */
package com.pelvitra.app.wenwen.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 分类 实体类
 */

public class Categorys implements Parcelable {
    /**
     * The Parcelable framework uses CREATOR to rebuild instances. createFromParcel hands off to
     * the Parcel constructor, and newArray returns an array of the requested size with every slot
     * null.
     */
    public static final Creator<Categorys> CREATOR = new Creator<Categorys>() {
        @Override
        public Categorys createFromParcel(Parcel in) {
            return new Categorys(in);
        }

        @Override
        public Categorys[] newArray(int size) {
            return new Categorys[size];
        }
    };


    /**
     * Every field is a String. optString turns a JSON number into text, so a Depth of 2 is stored
     * as "2".
     */
    private String Type;
    private String Name;
    private String EnterpriseId;
    private String ParentId;
    private String SortStr;
    private String Depth;
    private String RootId;
    private String Child;
    private String Status;
    private String Sort;
    private String Url;
    private String ContentMode;
    private String Id;
    private String CreateDate;
    private String UpdateDate;


    /**
     * Leaves every field null. parseJson uses this constructor before filling the fields.
     */
    public Categorys() {

    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String EnterpriseId) {
        this.EnterpriseId = EnterpriseId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getSortStr() {
        return SortStr;
    }

    public void setSortStr(String SortStr) {
        this.SortStr = SortStr;
    }

    public String getDepth() {
        return Depth;
    }

    public void setDepth(String Depth) {
        this.Depth = Depth;
    }

    public String getRootId() {
        return RootId;
    }

    public void setRootId(String RootId) {
        this.RootId = RootId;
    }

    public String getChild() {
        return Child;
    }

    public void setChild(String Child) {
        this.Child = Child;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getContentMode() {
        return ContentMode;
    }

    public void setContentMode(String ContentMode) {
        this.ContentMode = ContentMode;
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

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor. If a field is added
        // in one place but not at the same position in the other, every later field is read into
        // the wrong member.
        dest.writeString(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.EnterpriseId);
        dest.writeString(this.ParentId);
        dest.writeString(this.SortStr);
        dest.writeString(this.Depth);
        dest.writeString(this.RootId);
        dest.writeString(this.Child);
        dest.writeString(this.Status);
        dest.writeString(this.Sort);
        dest.writeString(this.Url);
        dest.writeString(this.ContentMode);
        dest.writeString(this.Id);
        dest.writeString(this.CreateDate);
        dest.writeString(this.UpdateDate);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Because writeString and
     * readString carry nulls, a field that was null when parcelled comes back null.
     */
    protected Categorys(Parcel in) {
        this.Type = in.readString();
        this.Name = in.readString();
        this.EnterpriseId = in.readString();
        this.ParentId = in.readString();
        this.SortStr = in.readString();
        this.Depth = in.readString();
        this.RootId = in.readString();
        this.Child = in.readString();
        this.Status = in.readString();
        this.Sort = in.readString();
        this.Url = in.readString();
        this.ContentMode = in.readString();
        this.Id = in.readString();
        this.CreateDate = in.readString();
        this.UpdateDate = in.readString();
    }

    /**
     * A null object returns an instance with all fields null. Otherwise every field is set through
     * optString, so a key missing from the JSON becomes "" rather than null.
     */
    public static Categorys parseJson(JSONObject object) {
        Categorys categorys = new Categorys();
        if (object == null) {
            return categorys;
        }
        categorys.setChild(object.optString("Child"));
        categorys.setContentMode(object.optString("ContentMode"));
        categorys.setCreateDate(object.optString("CreateDate"));
        categorys.setDepth(object.optString("Depth"));
        categorys.setEnterpriseId(object.optString("EnterpriseId"));
        categorys.setId(object.optString("Id"));
        categorys.setName(object.optString("Name"));
        categorys.setParentId(object.optString("ParentId"));
        categorys.setRootId(object.optString("RootId"));
        categorys.setSort(object.optString("Sort"));
        categorys.setSortStr(object.optString("SortStr"));
        categorys.setStatus(object.optString("Status"));
        categorys.setType(object.optString("Type"));
        categorys.setUpdateDate(object.optString("UpdateDate"));
        categorys.setUrl(object.optString("Url"));
        return categorys;
    }
}
