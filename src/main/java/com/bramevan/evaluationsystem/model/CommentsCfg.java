/*
 * Holds one configuration entry that Gson fills from the JSON fields id, keys and values. It has
 * plain getters and setters, and a toString that prints all three fields.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 点评系统配置: one keys/values switch; a nonzero value means the switch is on.
 */
public class CommentsCfg extends BaseInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("keys")
    private String keys;
    /**
     * An int, so a values field missing from the JSON leaves it at 0, which reads as off.
     */
    @SerializedName("values")
    private int values;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getValues() {
        return values;
    }

    public void setValues(int values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "CommentsCfg{id=" + id + ", keys=" + keys + ", values=" + values + "}";
    }
}
