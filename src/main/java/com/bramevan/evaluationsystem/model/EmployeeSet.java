package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 员工设置列表项: an employee with its head image and occupation.
 */
public class EmployeeSet extends BaseInfo {
    /**
     * Public fields are read directly by the list; a missing id reads 0 and a missing imgUrl stays
     * null.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("occupation")
    public String occupation;
    @SerializedName("imgUrl")
    public String imgUrl;
}
