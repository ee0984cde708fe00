/*
 * Holds the query state for the report list: a keyword and begin and end date strings. getListData
 * sends these with the page id and Constant.PAGE_SIZE to DataManager. The activity changes the
 * fields through the setters and then asks for a refresh. getBillCustomerInfoById passes a row tap
 * straight through to DataManager.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CheckReportInfo;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class ReceptionCheckReportListPresenter extends BaseListPresenter<CheckReportInfo, ReceptionCheckReportListActivity> {
    /**
     * Null until the search text first changes, so the first loads are sent with a null keyword.
     */
    private String mKeyword;

    private String mBTime;
    private String mETime;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The default range runs from day 1 of the current month to today. For example, on the
        // 17th the range is the 1st to the 17th. Only the date part is formatted, so the time of
        // day that Calendar keeps does not matter.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);

        mBTime = TimeUtils.millis2String(cal.getTimeInMillis(), "yyyy-MM-dd");
        mETime = TimeUtils.getNowTimeString("yyyy-MM-dd");
    }

    @Override
    public Observable<Response<List<CheckReportInfo>>> getListData(int pageId) {
        // The same keyword and dates are used for every page, so changing them requires a refresh
        // from page one.
        return DataManager.getInstance().getReportList(mKeyword, mBTime, mETime, pageId, Constant.PAGE_SIZE);
    }

    /**
     * Returns the DataManager observable as it is, without setting any scheduler here.
     */
    public Observable<BillCustomerInfo> getBillCustomerInfoById(int customerId) {
        return DataManager.getInstance().getBillCustomerInfo(customerId);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setBTime(String BTime) {
        this.mBTime = BTime;
    }

    public void setETime(String ETime) {
        this.mETime = ETime;
    }

    public String getBTime() {
        return mBTime;
    }

    public String getETime() {
        return mETime;
    }
}
