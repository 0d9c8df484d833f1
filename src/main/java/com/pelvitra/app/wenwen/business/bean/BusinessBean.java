/*
 * Carries merchant data parsed from JSON in one of two shapes. paseJsonForBusiness fills name,
 * logo and id directly, and derives an uppercase first letter from the pinyin of the name.
 * paseJsonForEnterprise leaves those top-level fields unset, marks firstLetter as "-1", and puts
 * the data in a nested Enterprise instead. Both classes are Serializable, so instances can be
 * written to an object stream.
 */
package com.pelvitra.app.wenwen.business.bean;

import com.pelvitra.app.wenwen.util.Trans2PinYin;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商家bean 生成需要的字段
 */

public class BusinessBean implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

    private String enterpriseId;
    private String firstLetter;
    private String Name;
    private String Logo;
    private Enterprise enterprise;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(Enterprise enterprise) {
        this.enterprise = enterprise;
    }

    /**
     * A null object returns a bean with every field null. org.json's optString yields "" for a
     * missing key, so after this point name, logo and id are non-null.
     */
    public static BusinessBean paseJsonForBusiness(JSONObject object) {
        BusinessBean businessBean = new BusinessBean();
        if (object == null) {
            return businessBean;
        }
        businessBean.setName(object.optString("Name"));
        businessBean.setLogo(object.optString("Logo"));
        // The JSON key "Id" becomes enterpriseId.
        businessBean.setEnterpriseId(object.optString("Id"));

        // An empty name returns early and leaves firstLetter null, so substring(0, 1) is never
        // applied to the converted form of an empty name.
        if (businessBean.getName().length() == 0){
            return businessBean;
        }

        // Takes the first character of the converted name and uppercases it. For example, a
        // converted string starting "abc" gives "A".
        businessBean.setFirstLetter(Trans2PinYin.trans2PinYin(businessBean.getName()).substring(0, 1).toUpperCase());

        return businessBean;
    }

    /**
     * firstLetter is set to "-1" before the null check, so even a null object gives a bean marked
     * "-1". In that case enterprise stays null, because it is only attached after the fields are
     * read.
     */
    public static BusinessBean paseJsonForEnterprise(JSONObject object) {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setFirstLetter("-1");
        Enterprise enterprise = new Enterprise();
        if (object == null) {
            return businessBean;
        }
        enterprise.setName(object.optString("Name"));
        enterprise.setLogo(object.optString("Logo"));
        enterprise.setEnterpriseId(object.optString("Id"));

        businessBean.setEnterprise(enterprise);
        return businessBean;
    }

    /**
     * Holds the same three values as the outer bean and has its own serialVersionUID.
     * paseJsonForEnterprise fills this nested object rather than the outer fields.
     */
    public static class Enterprise implements Serializable{
        private static final long serialVersionUID = -7060210544600464482L;
        private String Name;
        private String Logo;
        private String enterpriseId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }
    }
}
