/*
 * Data record of a member: id, name, mobile number and image URL.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Member extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String name;
    public String mobile;
    public String imgUrl;
}
