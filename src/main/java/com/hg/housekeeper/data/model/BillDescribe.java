/*
 * Gson model for one description line of a work order. On top of the Project fields it carries the
 * text content, category and account ids with their names, an edit state and a progress state.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务质检检查项目编辑字段
 */
public class BillDescribe extends Project {
    @SerializedName("ID")
    public int mID;
    @SerializedName("Content")
    public String mContent;
    @SerializedName("MaintenanceID")
    public String mMaintenanceID;
    @SerializedName("EditState")
    public String mEditState;
    @SerializedName("Assortment")
    public int mAssortment;
    @SerializedName("AssortmentName")
    public String mAssortmentName;
    @SerializedName("Account")
    public int mAccount;
    @SerializedName("AccountName")
    public String mAccountName;
    @SerializedName("State")
    public int mState;//进度状态
    /**
     * A plain field with a fixed default label and no JSON key annotation.
     */
    public String title="描述";
}
