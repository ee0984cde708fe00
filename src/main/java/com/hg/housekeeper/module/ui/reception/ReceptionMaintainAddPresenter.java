/*
 * Holds the form state for adding a maintenance record and runs its two requests: loading the
 * selectable projects for a car model and customer, and saving the record. Both requests are
 * registered in onCreate under REQUEST_PROJECT and REQUEST_SAVE and are run by start. Their
 * factories read the fields only when they run, so the ids, project ids, mileage and time must be
 * set through the setters before the matching start. The maintenance time starts as today's date,
 * and the view can replace it.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

public class ReceptionMaintainAddPresenter extends BasePresenter<ReceptionMaintainAddActivity>
{
    private static final int   REQUEST_PROJECT = 1;
    private static final int   REQUEST_SAVE    = 2;
    private int                mCustomerId;
    private int                mCarModelId;
    private String             mProjectIds;
    private String             mMaintainTime;
    private int                mMileage;

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        mMaintainTime = TimeUtils.getNowTimeString("yyyy-MM-dd");
        // An empty project list is dropped by the filter, so in that case setProjectAdapter is not
        // called at all rather than being handed an empty list.
        restartableFirstPro(REQUEST_PROJECT, () -> DataManager.getInstance().getProjectList(mCarModelId, mCustomerId).filter(listResponse -> !listResponse.isListEmpty()).map(listResponse -> listResponse.data),
                (receptionMaintainAddActivity, maintainProjects) -> receptionMaintainAddActivity.setProjectAdapter(maintainProjects));

        restartableFirstPro(REQUEST_SAVE, () -> DataManager.getInstance().addKeepRecord(mCustomerId, mCarModelId, mProjectIds, mMileage, mMaintainTime),
                (receptionMaintainAddActivity, response) ->
                {
                    ToastUtil.showToast(response.msg);
                    receptionMaintainAddActivity.setResult(Activity.RESULT_OK);
                    // After a successful save the result is marked OK. The record screen is then
                    // brought forward with FLAG_ACTIVITY_CLEAR_TOP, which removes activities
                    // stacked above an existing instance of it, and this screen finishes.
                    LaunchUtil.launchActivityWithFlag(receptionMaintainAddActivity, ReceptionMaintainRecordActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    receptionMaintainAddActivity.finish();
                });
    }

    @Override
    protected void onTakeView(ReceptionMaintainAddActivity receptionMaintainAddActivity)
    {
        super.onTakeView(receptionMaintainAddActivity);
        // The project request is started each time a view is taken, so it runs again whenever a
        // new view instance attaches.
        start(REQUEST_PROJECT);
    }

    public void save()
    {
        start(REQUEST_SAVE);
    }

    public void setCustomerId(final int customerId)
    {
        mCustomerId = customerId;
    }

    public void setCarModelId(final int carModelId)
    {
        mCarModelId = carModelId;
    }

    public void setProjectId(final String projectIds)
    {
        mProjectIds = projectIds;
    }

    public void setMaintainTime(final String maintainTime)
    {
        mMaintainTime = maintainTime;
    }

    public void setMileage(final int mileage)
    {
        mMileage = mileage;
    }

    public String getMaintainTime()
    {
        return mMaintainTime;
    }
}
