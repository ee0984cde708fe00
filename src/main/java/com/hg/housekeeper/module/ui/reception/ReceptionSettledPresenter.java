/*
 * Keeps the keyword and the yyyy-MM-dd date range that getListData passes to
 * DataManager.getSettledList, along with the page id and Constant.PAGE_SIZE. onCreate sets the
 * range to the first of the current month through today and registers a restartable detail
 * request. requestOrderDetail stores the order id and then starts that request, whose result goes
 * to the view's getDetailSuccess.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.SettledOrderInfo;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class ReceptionSettledPresenter extends BaseListPresenter<SettledOrderInfo, ReceptionSettledActivity>
{
    /**
     * Stays null until the search text first changes, and is passed to the query as is.
     */
    private String mKeyword;
    private String mBTime;
    private String mETime;
    private String mOrderId;
    /**
     * Id of the detail restartable; it is registered in onCreate and started by
     * requestOrderDetail.
     */
    private final int REQUEST_DETAIL = 0x001;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Calendar calendar = Calendar.getInstance();
        // Setting DATE to 1 keeps the year and month, so a call on the 17th yields the first of
        // that same month.
        calendar.set(Calendar.DATE, 1);
        mBTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        mETime = TimeUtils.getNowTimeString("yyyy-MM-dd");

        // The factory reads mOrderId only when the request starts, so requestOrderDetail has to
        // set it before calling start.
        restartableFirstPro(REQUEST_DETAIL, () -> ReceptionManager.getInstance()
                                                                  .getOrderRecord(mOrderId, 1), (receptionSettledActivity, billInfo) -> receptionSettledActivity
                .getDetailSuccess(billInfo));
    }

    public void requestOrderDetail(String orderId) {
        mOrderId = orderId;
        start(REQUEST_DETAIL);
    }

    @Override
    public Observable<Response<List<SettledOrderInfo>>> getListData(int pageId) {
        return DataManager.getInstance()
                          .getSettledList(mKeyword, mBTime, mETime, pageId, Constant.PAGE_SIZE);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setBTime(String BTime) {
        mBTime = BTime;
    }

    public void setETime(String ETime) {
        mETime = ETime;
    }

    public String getBTime() {
        return mBTime;
    }

    public String getETime() {
        return mETime;
    }
}
