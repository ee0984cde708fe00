/*
 * Supplies the received-amount ranking list for BusinessReceivedFragment and pushes the summary
 * block to its header. getListData fetches the analysis for the current groupId and time type. It
 * records the overall real amount and the largest ranking sum, which the fragment uses for row
 * percentages and progress bars, then returns a response that carries only the ranking list.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.RealAmountAnalyze;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.hg.housekeeper.module.ui.report.TimeType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 到账明细
 */
public class BusinessReceiveDetailPresenter extends   BaseListPresenter<RealAmountAnalyze.Ranking, BusinessReceivedFragment>{

    /**
     * Static so the fragment's adapter can divide each row's sum by it; it is overwritten on every
     * load, and a non-numeric amount string makes the parse throw and fails the load.
     */
    public static volatile double totalRealAmount;

    private int groupId;
    private TimeType timeType;
    public float maxValue =0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
     }

    @Override
    public Observable<Response<List<RealAmountAnalyze.Ranking>>> getListData(int pageId) {
        return  DataManager.getInstance()
                .getRealAmountAnalyze(groupId, timeType.value)
                .map(response -> {
                    totalRealAmount = Double.parseDouble(response.data.mSummarylist.mRealAmount);

                    // Reset before the scan so a refresh with smaller sums does not keep the old
                    // maximum; with no rankings it stays 0. Example: sums 120.5, 300 and 80 leave
                    // 300.
                    maxValue= 0;

                    if (response.data.mRankingList!=null&&response.data.mRankingList.size()>0){//获取最大值

                        for (RealAmountAnalyze.Ranking rank : response.data.mRankingList) {
                            if (Float.parseFloat(rank.mRealSum)>maxValue){
                                maxValue = Float.parseFloat(rank.mRealSum);
                            }
                        }

                    }

                    // Keeps the code and message, but data becomes a new list, empty when the
                    // ranking list is null, so the returned data is never null.
                    Response<List<RealAmountAnalyze.Ranking>> r= new Response<>(response.code, response.msg);
                    showInfo(response.data.mSummarylist);// 显示顶部汇总数据
                    r.data= new ArrayList<>();
                    if (response.data.mRankingList != null) {
                        r.data.addAll(response.data.mRankingList);
                    }
                    return r;
                });
    }

    private void showInfo(RealAmountAnalyze.Summary mSummary) {
        // deliverFirst holds the summary until the fragment view is attached, then delivers it
        // once on the main thread, which allows this call from inside the map step.
        add(Observable.just(mSummary)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((fragment,realAmountAnalyze) -> {
                    fragment.showInfo(realAmountAnalyze);
                })));
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }
}
