/*
 * Holds the filter and sort state for the employee registration screen and turns it into the
 * server query. Enums become integer codes and the time type becomes a date range. Each page
 * response is unwrapped into a plain list. The statistics carried by the response are sent
 * separately to the view's showTotalInfo. onCreate registers the store-list request that the
 * activity starts from initData.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.EmpRegisterAnalyze;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialEmpRegisterAnalyzePresenter extends BaseListPresenter<EmpRegisterAnalyze.DataEntity, PotentialEmpRegisterAnalyzeActivity> {
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
    public void setIntention(EnumPotentialProjectIntention intention) { this.intention = intention; }
    public EnumPotentialProjectIntention getIntention() { return this.intention; }
    private EnumTimeType timeType = EnumTimeType.curMonth;
    public void setTimeType(EnumTimeType timeType) { this.timeType = timeType; }
    public EnumTimeType getTimeType() { return this.timeType; }
    private EnumPotentialProjectStatus status;
    public void setStatus(EnumPotentialProjectStatus status) { this.status = status; }
    public EnumPotentialProjectStatus getStatus() { return this.status; }
    private String   groupId;
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupId() { return this.groupId; }
    private String   sort;
    public void setSort(String sort) { this.sort = sort; }
    public String getSort() { return this.sort; }
    private String   order;
    public void setOrder(String order) { this.order = order; }
    public String getOrder() { return this.order; }

    /**
     * Sent on every page request. pageSize fixes each page at 50 rows.
     */
    private boolean isStatistics = true;
    private int pageSize = 50;
    /**
     * Restartable id shared with the activity, which passes it to start() in initData.
     */
    public static int REQUEST_STORE = 1;

    /**
     * Maps intention to the query code: tall 1, medium 2, low 3, and anything else, including all
     * or null, 0.
     */
    private int getIntIntention() {
        return  getIntention() == EnumPotentialProjectIntention.tall ? 1 :
                getIntention() == EnumPotentialProjectIntention.medium ? 2 :
                getIntention() == EnumPotentialProjectIntention.low ? 3 : 0;
    }

    /**
     * Builds the start date from today's yyyy-MM-dd string. curMonth keeps the first 7 characters
     * and appends "-01", curYear keeps the year and appends "-01-01", and history gives an empty
     * string.
     */
    private String getStartTime() {
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        return  getTimeType() == EnumTimeType.curMonth ? strCurDate.substring(0, 7) + "-01" :
                getTimeType() == EnumTimeType.curYear ? strCurDate.substring(0, 4) + "-01-01" : "";
    }

    /**
     * The end date comes from the same string. curMonth parses year and month (characters 0 to 4
     * and 5 to 7) for TimeUtils.getLastDayOfMonth, curYear gives year plus "-12-31", and history
     * gives an empty string.
     */
    private String getEndTime() {
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        return  getTimeType() == EnumTimeType.curMonth ?
                        TimeUtils.getLastDayOfMonth(Integer.parseInt(strCurDate.substring(0, 4)), Integer.parseInt(strCurDate.substring(5, 7))) :
                getTimeType() == EnumTimeType.curYear ?
                        strCurDate.substring(0, 4) + "-12-31" : "";
    }

    /**
     * underway becomes 1, hasClose becomes 2, and all or null becomes 0.
     */
    private int getIntStatus() {
        return  getStatus() == EnumPotentialProjectStatus.underway ? 1 :
                getStatus() == EnumPotentialProjectStatus.hasClose ? 2 : 0;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // When the store request completes, the result's data list is delivered to the view's
        // showStores.
        restartableFirstPro(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (showStoreView, listResponse) -> showStoreView.showStores(listResponse.data));
    }

    @Override
    public Observable<Response<List<EmpRegisterAnalyze.DataEntity>>> getListData(int pageId) {
        // groupId is parsed as an integer here, so it must hold digits. The "all stores" entry
        // supplies "0".
        return  DataManager.getInstance().getEmpRegisterAnalyze(Integer.parseInt(groupId), getIntIntention(),
                        getIntStatus(), getStartTime(), getEndTime(), sort, order, isStatistics, pageSize, pageId)
                .map(response -> {
                    // Copies code and msg into a new response whose data is just the row list, the
                    // shape the base list presenter expects.
                    Response<List<EmpRegisterAnalyze.DataEntity>> r = new Response<>(response.code, response.msg);
                    r.data = new ArrayList<>();
                    r.data.addAll(response.data.listData);
                    // Runs as a side effect of mapping, so the totals are pushed once for each
                    // page that is loaded.
                    showTotalInfo(response.data.mStatistics);
                    return r;
                });
    }

    private void showTotalInfo(PotentialProjectStatistics mStatistics) {
        // deliverFirst ties delivery to an attached view, and split calls the activity's
        // showTotalInfo with the statistics on the main thread.
        add(Observable.just(mStatistics)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(PotentialEmpRegisterAnalyzeActivity::showTotalInfo)));
    }
}
