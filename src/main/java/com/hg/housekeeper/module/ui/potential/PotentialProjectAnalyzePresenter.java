/*
 * Holds the filter and sort state that the activity sets and turns it into the request for the
 * project analysis endpoint. Enum filters become ints, and the time type becomes start and end
 * date strings taken from the current date. Each page response is reshaped into a plain list for
 * the base list presenter, and its statistics block is sent to the activity. A separate
 * restartable, registered under REQUEST_STORE, loads the store list when the view starts it.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.PotentialProjectAnalyze;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @说明 作战项目分析 P 层
 */
public class PotentialProjectAnalyzePresenter extends BaseListPresenter<PotentialProjectAnalyze.DataEntity,PotentialProjectAnalyzeActivity> {

    /**
     * Restartable id the activity passes to start; it must match the id registered in onCreate.
     */
    public static int REQUEST_STORE=1;

    private EnumPotentialProjectIntention intention=EnumPotentialProjectIntention.all;//意向
    /**
     * Replaced by history in the activity's getExtra before any request.
     */
    private EnumTimeType timeType=EnumTimeType.curMonth;//时间
    private EnumPotentialProjectStatus status;//状态
    private String groupId;//门店ID
    private String sort;//排序字段
    private String order;//升序 ASC 降序 DESC
    /**
     * Sent as true on every page request, and each response's statistics are forwarded to the
     * view.
     */
    private boolean isStatistics=true;
    private int pageSize=50;

    public PotentialProjectAnalyzePresenter(){

    }

    public void setIntention(EnumPotentialProjectIntention intention) {
        this.intention = intention;
    }

    public EnumPotentialProjectIntention getIntention() {
        return intention;
    }

    public void setTimeType(EnumTimeType timeType) {
        this.timeType = timeType;
    }

    public EnumTimeType getTimeType() {
        return timeType;
    }

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Maps tall to 1, medium to 2, low to 3, and all (or null) to 0.
     */
    private int getIntIntention(){
        return getIntention()==EnumPotentialProjectIntention.tall?
                1:(getIntention()==EnumPotentialProjectIntention.medium?2:
                (getIntention()==EnumPotentialProjectIntention.low?3:0));
    }

    /**
     * curMonth gives "yyyy-MM-01" and curYear gives "yyyy-01-01", cut from today's "yyyy-MM-dd"
     * string; history gives an empty string, so no lower bound is sent.
     */
    private String getStartTime(){
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
        return getTimeType()==EnumTimeType.curMonth?strCurDate.substring(0,7)+"-01":
                (getTimeType()==EnumTimeType.curYear?strCurDate.substring(0,4)+"-01-01":"");
    }

    /**
     * curMonth delegates to TimeUtils.getLastDayOfMonth with the year and month parsed from
     * today's date; curYear gives "yyyy-12-31", and history gives an empty string.
     */
    private String getEndTime(){
        String strCurDate = TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
        return getTimeType()==EnumTimeType.curMonth?
                TimeUtils.getLastDayOfMonth(Integer.parseInt(strCurDate.substring(0,4))
                        , Integer.parseInt(strCurDate.substring(5,7))):
                (getTimeType()==EnumTimeType.curYear?strCurDate.substring(0,4)+"-12-31":"");
    }

    /**
     * Maps underway to 1, hasClose to 2, and all (or null) to 0.
     */
    private int getIntStatus(){
        return getStatus()==EnumPotentialProjectStatus.underway?1:
                (getStatus()==EnumPotentialProjectStatus.hasClose?2:0);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // The store restartable is registered after the base setup; it maps the response's data
        // list to the view's showStores.
        super.onCreate(savedState);

        //请求门店列表
        restartableFirstPro(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(), (showStoreView, listResponse) -> showStoreView.showStores(listResponse.data));
    }


    @Override
    public Observable<Response<List<PotentialProjectAnalyze.DataEntity>>> getListData(int pageId){
        // groupId must parse as an int, which is why the "all stores" button uses "0"; a null or
        // non-numeric id throws here before the request is built.
        return DataManager.getInstance().getPotentialProjectAnalyze(Integer.parseInt(groupId),getIntIntention(),getIntStatus() ,getStartTime(),getEndTime() ,sort ,order ,isStatistics ,pageSize ,pageId).map(response -> {
            Response<List<PotentialProjectAnalyze.DataEntity>> r = new Response<List<PotentialProjectAnalyze.DataEntity>>(response.code, response.msg);
            r.data = new ArrayList<PotentialProjectAnalyze.DataEntity>();
            // Copies only the page rows into a new list for the base list presenter; code and msg
            // are carried over unchanged.
            r.data.addAll(response.data.mlistData);
            // Runs for every mapped page, so the totals line is refreshed on each load.
            showTotalInfo(response.data.mStatistics);
            return r;
        });
    }

    /**
     * 展示作战项目总数
     *
     * @param mStatistics
     */
    private void showTotalInfo(PotentialProjectStatistics mStatistics){
        // deliverFirst delivers the statistics once a view is attached, and split hands both the
        // activity and the value to showTotalInfo on the main thread.
        add(Observable.just(mStatistics).compose(deliverFirst()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(split((activity, statistics) -> activity.showTotalInfo(statistics))));
    }
}
