/*
 * Loads the by-time record list for the time page and keeps the customer, mileage and car model
 * ids that its adapter reads back. getListData fetches the grouped result for those ids, then
 * reshapes it into a flat list: first an item carrying only the next mileage and next item count,
 * then the past records. The work runs on the io scheduler and results arrive on the main thread.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.MaintainRecord;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionMaintainTimePresenter extends BaseListPresenter<MaintainRecord, ReceptionMaintainTimeFragment> {
    private int mCustomerId;
    private int mCurMileage;
    private int mCarModelId;

    @Override
    public Observable<Response<List<MaintainRecord>>> getListData(int pageId) {
        return DataManager.getInstance().keepRecordGroupByTime(mCustomerId, mCurMileage, mCarModelId)
                .map(response -> {
                    // The new response copies only the code and message; the original data object
                    // is replaced by the flat list. Example: three past records become a list of
                    // four, with the synthetic entry at index 0.
                    Response<List<MaintainRecord>> maintainRecordList = new Response<>(response.code, response.msg);
                    maintainRecordList.data = new ArrayList<>();
                    // the first entry stands for the upcoming maintenance
                    MaintainRecord maintainRecord = new MaintainRecord();
                    maintainRecord.mNextMileage = (response.data).mNextMileage;
                    maintainRecord.mNextKeepProjectCount = (response.data).mNextKeepProjectCount;
                    maintainRecordList.data.add(maintainRecord);
                    maintainRecordList.data.addAll(response.data.mRecordList);
                    return maintainRecordList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public void setCurMileage(int curMileage) {
        mCurMileage = curMileage;
    }

    public void setCarModelId(int carModelId) {
        mCarModelId = carModelId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCurMileage() {
        return mCurMileage;
    }

    public int getCarModelId() {
        return mCarModelId;
    }
}
