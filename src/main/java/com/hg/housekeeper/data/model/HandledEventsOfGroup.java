/*
 * Gson target for one handled-event row. The visit time, remind time and mobile number are all raw
 * strings, so any date parsing or number formatting is left to the code that reads them.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HandledEventsOfGroup extends BaseInfo {

    @SerializedName("Visiter")
    public String mVisiter; //回访人
    @SerializedName("VisitTime")
    public String mVisitTime;   //回访时间
    @SerializedName("CustomerName")
    public String mCustomerName;    //车主
    @SerializedName("CarCode")
    public String mCarCode; //车牌
    @SerializedName("EventName")
    public String mEventName;   //事项
    @SerializedName("RemindTime")
    public String mRemindTime;  //提醒时间
    @SerializedName("Mobile")
    public String mMobile;  //手机号

}
