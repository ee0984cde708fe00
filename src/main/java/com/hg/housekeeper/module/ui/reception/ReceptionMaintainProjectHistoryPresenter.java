/*
 * Holds the query parameters for the item-history screen and supplies its list: getListData asks
 * the data layer for one customer's records filtered by item id, ignoring pageId because the
 * screen only refreshes by pull-down. When the view attaches, it pushes a header built from the
 * item name and maintenance count. The car model id is kept only so the activity can read it back
 * when launching other screens.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.MaintainRecord;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionMaintainProjectHistoryPresenter extends BaseListPresenter<MaintainRecord, ReceptionMaintainProjectHistoryActivity> {

    private int mCustomerId;
    private String mProjectId;
    private int mCarModelId;
    private String mProjectName;
    private int mCount;

    @Override
    public Observable<Response<List<MaintainRecord>>> getListData(int pageId) {
        return DataManager.getInstance().getRecordByProjectId(mCustomerId, mProjectId);
    }

    @Override
    protected void onTakeView(ReceptionMaintainProjectHistoryActivity receptionMaintainProjectHistoryActivity) {
        super.onTakeView(receptionMaintainProjectHistoryActivity);
        // Example: name "A" and count 3 give "A(保养3次)".
        receptionMaintainProjectHistoryActivity.showTitle(mProjectName + "(保养" + mCount + "次)");
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCarModelId() {
        return mCarModelId;
    }

    public void setCarModelId(int carModelId) {
        mCarModelId = carModelId;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
