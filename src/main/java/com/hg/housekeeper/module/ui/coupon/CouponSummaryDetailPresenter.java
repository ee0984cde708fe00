/*
 * Supplies pages of summary detail records to BaseListPresenter. getListData sends the filter
 * fields, page size and requested page to DataManager. It then rewraps the page's mDataList into a
 * plain list Response with the same code and msg. The activity sets the filter fields in getExtra.
 */
package com.hg.housekeeper.module.ui.coupon;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.SummaryDetail;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CouponSummaryDetailPresenter extends BaseListPresenter<SummaryDetail, CouponSummaryDetailActivity> {
    private int searchType;
    private String groupId;
    private String startTime;
    private String endTime;
    /**
     * -1 is the same value the activity uses when no couponSetID extra is given.
     */
    private int couponSetID = -1;
    /**
     * Each page holds 10 records unless setPageSize changes the size for later requests.
     */
    private int pageSize = 10;

    @Override
    public Observable<Response<List<SummaryDetail>>> getListData(int page) {
        return DataManager.getInstance().getSummaryDetailList(searchType, groupId, startTime, endTime, couponSetID, pageSize, page)
                .observeOn(Schedulers.io())
                .flatMap(summaryDetailResponse -> {
                    Response<List<SummaryDetail>> response = new Response<>(summaryDetailResponse.code, summaryDetailResponse.msg);
                    response.data = new ArrayList<>();
                    // If the response has no data, this throws inside flatMap, and RxJava delivers
                    // it as an error from the returned Observable.
                    for (SummaryDetail summary : summaryDetailResponse.data.mDataList) {
                        response.data.add(summary);
                    }
                    return Observable.just(response);
                });
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCouponSetID(int couponSetID) {
        this.couponSetID = couponSetID;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
