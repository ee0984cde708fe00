/*
 * Holds the list filters, turns them into request arguments and fetches one page of PAGE_SIZE rows
 * per call. The screen calls the setters from getExtra; the string and enum setters replace null
 * with the no-filter default. Each reply is copied into a response whose data is a non-null list,
 * and with the first page the server's total and statistics are sent to the screen.
 */
package com.hg.housekeeper.module.ui.potential;

import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages of the potential-project list for the filters the screen sets before the first load:
 * store, status, intention, project name, employee, customer, execution or entry period, sort.
 */
public class PotentialProjectDetailPresenter
        extends BaseListPresenter<PotentialProjectDetail.DataEntity, PotentialProjectDetailActivity> {

    private static final int PAGE_SIZE = 20;

    /**
     * Kept as a numeric string because getListData parses it with Integer.parseInt; setGroupId
     * maps null or empty to "0".
     */
    private String groupId = "0";
    private EnumPotentialProjectStatus status = EnumPotentialProjectStatus.all;
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
    private String keywords = "";
    private int personId;
    private int customerId;
    /**
     * An empty string means no bound on that side of the period.
     */
    private String execDateBegin = "";
    private String execDateEnd = "";
    private String createDateBegin = "";
    private String createDateEnd = "";
    private String sort = "";
    private String order = "";

    public void setGroupId(String groupId) {
        this.groupId = TextUtils.isEmpty(groupId) ? "0" : groupId;
    }

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status == null ? EnumPotentialProjectStatus.all : status;
    }

    public void setIntention(EnumPotentialProjectIntention intention) {
        this.intention = intention == null ? EnumPotentialProjectIntention.all : intention;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords == null ? "" : keywords;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setExecDate(String begin, String end) {
        execDateBegin = begin == null ? "" : begin;
        execDateEnd = end == null ? "" : end;
    }

    public void setCreateDate(String begin, String end) {
        createDateBegin = begin == null ? "" : begin;
        createDateEnd = end == null ? "" : end;
    }

    public void setSort(String sort, String order) {
        this.sort = sort == null ? "" : sort;
        this.order = order == null ? "" : order;
    }

    /** First day of the period: this month, this year, or "" (no bound) for history. */
    static String periodStart(EnumTimeType timeType) {
        // Today as yyyy-MM-dd: substring(0, 7) is the year-month part and substring(0, 4) the
        // year, so this month starts at year-month plus "-01" and this year at year plus "-01-01".
        String today = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        if (timeType == EnumTimeType.curMonth) {
            return today.substring(0, 7) + "-01";
        }
        return timeType == EnumTimeType.curYear ? today.substring(0, 4) + "-01-01" : "";
    }

    /** Last day of the period: this month, this year, or "" (no bound) for history. */
    static String periodEnd(EnumTimeType timeType) {
        String today = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        if (timeType == EnumTimeType.curMonth) {
            // Year and one-based month are parsed from today's text; the month's last day comes
            // from TimeUtils.
            return TimeUtils.getLastDayOfMonth(Integer.parseInt(today.substring(0, 4)),
                    Integer.parseInt(today.substring(5, 7)));
        }
        // Any other time type gives no end bound.
        return timeType == EnumTimeType.curYear ? today.substring(0, 4) + "-12-31" : "";
    }

    /** Request code of the intention: high 1, medium 2, low 3, all 0. */
    private int intIntention() {
        // Same codes as the add form's getIntention: tall is high, 1; all, and anything else, give
        // 0.
        return intention == EnumPotentialProjectIntention.tall ? 1
                : intention == EnumPotentialProjectIntention.medium ? 2
                : intention == EnumPotentialProjectIntention.low ? 3 : 0;
    }

    /** Request code of the status: underway 1, closed 2, all 0. */
    private int intStatus() {
        return status == EnumPotentialProjectStatus.underway ? 1
                : status == EnumPotentialProjectStatus.hasClose ? 2 : 0;
    }

    @Override
    public Observable<Response<List<PotentialProjectDetail.DataEntity>>> getListData(int pageId) {
        // Status and intention go out as their request codes; customerId and personId are passed
        // as set, 0 when absent.
        return DataManager.getInstance().getPotentialProjectDetail(keywords, false,
                Integer.parseInt(groupId), intIntention(), -1, "", intStatus(),
                execDateBegin, execDateEnd, personId, createDateBegin, createDateEnd,
                sort, order, customerId, true, PAGE_SIZE, pageId)
                .map(response -> {
                    // The new response keeps code and message but always carries a list, empty
                    // when the server sent no data or no list, so the list code never sees null
                    // data.
                    Response<List<PotentialProjectDetail.DataEntity>> r = new Response<>(response.code, response.msg);
                    r.data = new ArrayList<>();
                    if (response.data != null) {
                        if (response.data.mlistData != null) {
                            r.data.addAll(response.data.mlistData);
                        }
                        // Totals are read only with the first page, so loading more pages does not
                        // resend them; this relies on pages being numbered from 1.
                        if (pageId == 1) {
                            showTotal(response.data.mTotal, response.data.mStatistics);
                        }
                    }
                    return r;
                });
    }

    private void showTotal(int total, PotentialProjectStatistics statistics) {
        // deliverFirst hands the count to the activity once a view is attached, and add ties the
        // subscription to the presenter's lifetime; the statistics travel in the closure.
        add(Observable.just(total).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, count) -> activity.showTotal(count, statistics))));
    }
}
