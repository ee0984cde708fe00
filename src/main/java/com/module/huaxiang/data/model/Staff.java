/*
 * Data record of a salesperson: login and store details as strings, counts as ints, withdrawn
 * total and balance as doubles.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * Staff 销售人员基础信息
 */

public class Staff extends BaseInfo {

    public String id;
    public String isNewRecord;
    public String no;
    public String storeId;
    public String name;
    public String photo;
    public String loginName;
    public String loginFlag;
    public String mobile;
    /**
     * admin is a string, not a boolean.
     */
    public String admin;
    public String storeName;
    public String roleNames;
    public String username;
    public String phone;
    public int replaceNum;//代客数量
    public int totalNum;
    public int lotteryNumber;
    public double totalWithdrawals;
    public double balance;
}
