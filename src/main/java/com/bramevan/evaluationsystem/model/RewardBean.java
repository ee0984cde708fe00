/*
 * Gson model of a reward setting with positive, moderate and negative values, several ids, a name,
 * a photo and a nested list of related staff entries that repeat the same keys. The outer values
 * are Double while the nested ones are Float, so copying between the two levels needs a
 * conversion. Fields are private and reached through getters and setters; the staff list is read
 * and replaced through getStaffs and setStaffs even though it maps the relationSid key.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardBean extends BaseInfo {

    @SerializedName("isNewRecord")
    private boolean isNewRecord;
    /**
     * Boxed Double, so the value is null when the JSON omits the key; callers must null-check
     * before arithmetic.
     */
    @SerializedName("positive")
    private Double positive;
    @SerializedName("moderate")
    private Double moderate;
    @SerializedName("negative")
    private Double negative;
    @SerializedName("parentId")
    private Integer parentId;
    @SerializedName("sysSign")
    private String sysSign;
    @SerializedName("sid")
    private Integer sid;
    @SerializedName("supperName")
    private String supperName;
    @SerializedName("photo")
    private String photo;
    @SerializedName("companyId")
    private Integer companyId;
    @SerializedName("groupId")
    private Integer groupId;
    /**
     * id is a String while sid, parentId, companyId and groupId are Integers.
     */
    @SerializedName("id")
    private String id;
    /**
     * Starts as an empty ArrayList so a bean built in code has a list to add to; when Gson parses
     * a relationSid array it replaces this list.
     */
    @SerializedName("relationSid")
    private List<RelativeStaff> relationSid = new ArrayList<>();

    /**
     * Related staff entry with the same keys as the outer bean, but holding Float values instead
     * of Double and no nested list of its own.
     */
    public static class RelativeStaff extends BaseInfo{

        @SerializedName("isNewRecord")
        private boolean isNewRecord;
        /**
         * Float keeps about seven significant digits, fewer than the outer Double values.
         */
        @SerializedName("positive")
        private Float positive;
        @SerializedName("moderate")
        private Float moderate;
        @SerializedName("negative")
        private Float negative;
        @SerializedName("parentId")
        private Integer parentId;
        @SerializedName("sysSign")
        private String sysSign;
        @SerializedName("sid")
        private Integer sid;
        @SerializedName("supperName")
        private String supperName;
        @SerializedName("photo")
        private String photo;
        @SerializedName("companyId")
        private Integer companyId;
        @SerializedName("groupId")
        private Integer groupId;
        @SerializedName("id")
        private String id;

        /**
         * Gson matches on fields, not on these accessors, so the isNewRecord and setNewRecord
         * naming does not affect parsing.
         */
        public boolean isNewRecord() {
            return isNewRecord;
        }

        public void setNewRecord(boolean newRecord) {
            isNewRecord = newRecord;
        }

        public String getSysSign() {
            return sysSign;
        }

        public void setSysSign(String sysSign) {
            this.sysSign = sysSign;
        }

        public Integer getSid() {
            return sid;
        }

        public void setSid(Integer sid) {
            this.sid = sid;
        }

        public String getSupperName() {
            return supperName;
        }

        public void setSupperName(String supperName) {
            this.supperName = supperName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }

        public Float getPositive() {
            return positive;
        }

        public void setPositive(Float positive) {
            this.positive = positive;
        }

        public Float getModerate() {
            return moderate;
        }

        public void setModerate(Float moderate) {
            this.moderate = moderate;
        }

        public Float getNegative() {
            return negative;
        }

        public void setNegative(Float negative) {
            this.negative = negative;
        }

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers show up in this bean.
     */
    public List<RelativeStaff> getStaffs() {
        return relationSid;
    }

    /**
     * Stores the given list by reference; passing null makes getStaffs return null afterwards.
     */
    public void setStaffs(List<RelativeStaff> staffs) {
        this.relationSid = staffs;
    }

    /**
     * Reads only the outer flag; each RelativeStaff keeps its own.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    /**
     * Returns null rather than 0 when no positive value was parsed.
     */
    public Double getPositive() {
        return positive;
    }

    public void setPositive(Double positive) {
        this.positive = positive;
    }

    public Double getModerate() {
        return moderate;
    }

    public void setModerate(Double moderate) {
        this.moderate = moderate;
    }

    public Double getNegative() {
        return negative;
    }

    public void setNegative(Double negative) {
        this.negative = negative;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getSysSign() {
        return sysSign;
    }

    public void setSysSign(String sysSign) {
        this.sysSign = sysSign;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public String getSupperName() {
        return supperName;
    }

    public void setSupperName(String supperName) {
        this.supperName = supperName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * The id is a String, so compare it with equals, not ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
