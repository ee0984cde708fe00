/*
 * Holds the filter state for SummaryOfEvaluationActivity and turns it into paged rating-summary
 * requests. The activity writes the group id, the begin and end dates and the time scope through
 * the setters, then asks for a refresh. getListData reads whatever values are current when each
 * page is fetched. On creation the presenter also registers REQUEST_STORE, whose store list goes
 * to the activity's addStores.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.RatingSummary;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.zt.baseapp.utils.AppContext;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SummaryOfEvaluationPresenter extends BaseListPresenter_evl<RatingSummary, SummaryOfEvaluationActivity> {
    public final int REQUEST_STORE = 1;
    public final int REQUEST_SUMMAY = 2;
    /**
     * Icepick saves and restores this list with the presenter state; the drawer adapter reads this
     * same instance.
     */
    @State
    public List<ApplicationStore> stores = new ArrayList<>();


    /**
     * Empty until the activity's initData replaces it with the login store id.
     */
    private  String groupId = "";

    private String beginDate;
    private String endDate;
    private RatingSummary headSummary;
    boolean isSend;

    /**
     * MONTH is the scope sent until the activity's radio group picks another.
     */
    private EnumTimeType enumTimeType=EnumTimeType.MONTH;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_STORE,
                () -> {
                    return DataManager_evl
                            .getInstance().getTestStore();
                },
                (occupationSetActivity, listResponse) -> {
                    occupationSetActivity.addStores(listResponse.data);
                });

    }

    @Override
    public Observable<Response<List<RatingSummary>>> getListData(int pageId) {


        // Each page request carries the fixed sign value, the group id, the page index,
        // Constant.PAGE_SIZE, the scope's title and both dates, which are null for ALL. The
        // setters below trigger no request on their own.
        return DataManager_evl.getInstance().ratingSumaryPage(AppContext.SIGN_ZT
                , groupId, pageId, Constant.PAGE_SIZE,enumTimeType.title,beginDate,endDate
        );
    }


    public EnumTimeType getEnumTimeType() {
        return enumTimeType;
    }

    public void setEnumTimeType(EnumTimeType enumTimeType) {
        this.enumTimeType = enumTimeType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
