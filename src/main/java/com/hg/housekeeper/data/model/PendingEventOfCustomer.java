/*
 * Gson target for one customer's pending event, with helpers that reformat the raw RemindTime and
 * ExpireDate strings as yyyy-MM-dd. The helpers also derive the remaining days, an overdue flag
 * and a reminder title. getRemainDay, isOverdue and getTitle each pass the result of getRemindTime
 * to TimeUtils.getTimeSpanByNow in days, so all three read the same span.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.TimeUtils;

public class PendingEventOfCustomer extends BaseInfo {

    @SerializedName("ProjectID")
    public String mProjectID;
    @SerializedName("HuiFangType")
    public int mHuiFangType;
    @SerializedName("EventName")
    public String mEventName;
    @SerializedName("ProjectName")
    public String mProjectName;
    @SerializedName("NextMileageInterval")
    public String mNextMileageInterval;
    @SerializedName("ExpireDate")
    public String mExpireDate;
    @SerializedName("Amount")
    public String mAmount;

    @SerializedName("EventID")
    public int mEventID;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("RemindTime")
    public String mRemindTime;
    @SerializedName("Card")
    public String mCard;

    /**
     * Parses mRemindTime to milliseconds and prints it back as yyyy-MM-dd, and if either TimeUtils
     * call throws, the raw string is returned instead.
     */
    public String getRemindTime() {
        String result;
        try {
            result = TimeUtils.millis2String(TimeUtils.string2Millis(mRemindTime), "yyyy-MM-dd");
        } catch (Exception e) {
            result = mRemindTime;
        }
        return result;
    }

    //卡券到期日期
    public String getExpireDate() {
        String result;
        try {
            result = TimeUtils.millis2String(TimeUtils.string2Millis(mExpireDate), "yyyy-MM-dd");
        } catch (Exception e) {
            result = mExpireDate;
        }
        return result;
    }

    //待处理剩余天数
    public String getRemainDay() {
        // Stays empty when the span call throws, so an unparseable date yields a blank string.
        String remainDay = "";
        try {
            long timeSpan = TimeUtils.getTimeSpanByNow(getRemindTime(), ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");
            remainDay = String.valueOf(timeSpan);
        } catch (Exception ignored) {
        }
        return remainDay;
    }

    public boolean isOverdue() {
        // There is no try block here, so an exception from TimeUtils reaches the caller, unlike in
        // getTitle.
        long timeSpan = TimeUtils.getTimeSpanByNow(getRemindTime(), ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");
        return TimeUtils.string2Millis(mRemindTime) < TimeUtils.getNowTimeMills() && timeSpan > 0;
    }

    public String getTitle() {
        String title = "";
        try {
            long timeSpan = TimeUtils.getTimeSpanByNow(getRemindTime(), ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");
            // Uses the same overdue test as isOverdue and is checked first, so it wins over the
            // day buckets.
            if (TimeUtils.string2Millis(mRemindTime) < TimeUtils.getNowTimeMills() && timeSpan > 0) {
                title = "已逾期";
            } else if (timeSpan == 0) {
                title = "今日提醒";
            } else if (timeSpan <= 7) {
                title = "7日内提醒";
            } else if (timeSpan <= 15) {
                title = "15日内提醒";
            } else if (timeSpan <= 30) {
                title = "30日内提醒";
            } else {
                title = timeSpan + "日內提醒";
            }
        } catch (Exception ignored) {
        }
        return title;
    }
}
