/*
 * Loads ranking pages of 50 for the year and month the activity stores, and keeps only the ranking
 * list as list data. On the first page it also records the top amount in maxMoney, which the
 * activity's adapter uses as the progress-bar maximum.
 */
package com.hg.housekeeper.module.ui.personal;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.ParticipationRanking.RankingEntity;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class PersonalNotifyEmpRankingPresenter extends BaseListPresenter<RankingEntity, PersonalNotifyEmpRankingActivity>{

    private int year;
    private int month;
    /**
     * Read directly by the activity's adapter as the bar scale; it starts at 0 and changes only
     * when a non-empty first page arrives.
     */
    public double maxMoney;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }


    @Override
    public Observable<Response<List<RankingEntity>>>
    getListData(int pageId) {

        return DataManager.getInstance()
                .getRankingList(year, month, 50, pageId)
                .map(response -> {
                    Response<List<RankingEntity>> listResponse = new Response<>(response.code, response.msg);
                    // Copies code and msg so the base list sees the same status but only the
                    // ranking list as data.
                    listResponse.data = response.data.mRankingList;

                    // The first entry of the first page holds the highest amount
                    if (pageId == 1 && !response.data.mRankingList.isEmpty()) {
                        // Later pages leave the value alone, so all bars share one scale; an empty
                        // first page keeps the previous value.
                        maxMoney = response.data.mRankingList.get(0).mTiChengAmount;
                    }

                    return listResponse;
                });
    }
}
