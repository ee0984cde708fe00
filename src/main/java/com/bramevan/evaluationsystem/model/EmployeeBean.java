/*
 * Two-field employee record that Gson fills from the JSON fields id and name, or that code builds
 * directly with the two-argument constructor.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * A store employee as listed by the staff and rebate-user lists.
 */
public class EmployeeBean extends BaseInfo {
    /**
     * Integer rather than int, so an id missing from the JSON stays null and unboxing it needs a
     * check first.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    public EmployeeBean() {
    }

    public EmployeeBean(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
