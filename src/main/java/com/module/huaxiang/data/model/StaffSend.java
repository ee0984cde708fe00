/*
 * Data record linking a staff user and a store to an activity; userId and storeId are ints here,
 * while the nested records use string ids.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class StaffSend extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String actId;
    public int userId;
    public String actCount;
    public String userName;
    public int storeId;
    public String storeName;
    public Staff user;
    public Activity_hx activity;
}
