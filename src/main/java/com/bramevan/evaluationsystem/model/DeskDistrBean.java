package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * One table of the table-assignment list; a new record has no employee assigned yet.
 */
public class DeskDistrBean extends BaseInfo {
    /** Assignment id, sent back when updating or deleting it. */
    @SerializedName("id")
    private String id;
    /**
     * Gson fills this field directly by its JSON name; the getter and setter names do not matter
     * to it.
     */
    @SerializedName("isNewRecord")
    private boolean isNewRecord;
    /**
     * Boxed, so a missing or null tableId stays null instead of reading 0.
     */
    @SerializedName("tableId")
    private Integer tableId;
    @SerializedName("tableName")
    private String tableName;
    /** Id of the assigned employee. */
    @SerializedName("sid")
    private Integer sid;
    /** Name of the assigned employee. */
    @SerializedName("sName")
    private String sName;
    /** Check box state of the list row only; not part of the server data. */
    private transient boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public Integer getTableId() {
        return tableId;
    }

    public void setTableId(Integer tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
