/*
 * Keeps the values passed to the history screen and supplies its list from getKeepRecordByTime,
 * filtered by car model, customer, time and mileage. The count is not sent with the request; it is
 * held only so the screen can show it in its summary.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.MaintainRecordProject;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionMaintainHistoryPresenter extends BaseListPresenter<MaintainRecordProject, ReceptionMaintainHistoryActivity>
{
    private int            mCustomerId;
    private int            mCarModelId;
    private String         mTime;
    private int            mMileage;
    private int            mCount;

    @Override
    public Observable<Response<List<MaintainRecordProject>>> getListData(int pageId)
    {
        // The page id is ignored, so every load asks for the same full record set. This fits the
        // screen's pull-down-only loading.
        return DataManager.getInstance().getKeepRecordByTime(mCarModelId, mCustomerId, mTime, mMileage);
    }

    public void setCustomerId(final int customerId)
    {
        mCustomerId = customerId;
    }

    public void setCarModelId(final int carModelId)
    {
        mCarModelId = carModelId;
    }

    public void setTime(final String time)
    {
        mTime = time;
    }

    public void setMileage(final int mileage)
    {
        mMileage = mileage;
    }

    public void setCount(final int count)
    {
        mCount = count;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public int getCarModelId()
    {
        return mCarModelId;
    }

    public int getMileage()
    {
        return mMileage;
    }

    public int getCount()
    {
        return mCount;
    }

    public String getTime()
    {
        return mTime;
    }
}
