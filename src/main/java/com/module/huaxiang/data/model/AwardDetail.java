/*
 * Data record of one award in an activity: stock and sold counts as ints, price and odds as
 * doubles.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class AwardDetail extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String actId;
    public String name;
    public String imgUrl;
    public int num;
    public int saleNum;
    public double price;
    public double awardOdds;
    public double replaceAwardOdds;
}
