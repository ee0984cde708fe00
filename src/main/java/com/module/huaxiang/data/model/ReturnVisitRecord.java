/*
 * Data record of one return-visit note, tied to its visit by visitId and to the user who acted.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 回访记录
 */
public class ReturnVisitRecord extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String visitId;//回访机会ID
    public String content;//回访记录
    public User user;//谁操作的这条数据
}
