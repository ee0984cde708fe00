/*
 * Loads visit types for the affair list screen and holds its filter state (time type, affair type,
 * group, manager, date limit, type value) for the view to read and write. onCreate registers two
 * requests, ids 3 and 2, which getStoreData and showStoreDialog run through start. Both fetch the
 * same visit-type list from DataManager but deliver it differently. Request 3 tells the view to
 * show an "all visits" entry, and request 2 builds the list for the selection dialog. The filter
 * fields are plain getters and setters with no side effects.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.VisitType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class AffairListPresenter extends BasePresenter<IShowTypeView> {
    /**
     * Ids passed to start. The two must differ, since each one names its own request registered in
     * onCreate.
     */
    public static int REQUEST_VISITTYPE = 3;
    public static int REQUEST_DIALOG = 2;

    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;

    private AffairType affairType = AffairType.UNHANDLED;
    private Integer mGroupId;
    private int mManagerId;
    private AffairListActivity.LimitDate selectedDate = AffairListActivity.LimitDate.UnLimit;
    /**
     * -1 matches the value of the "all visits" VisitType built in both handlers, so the default
     * selects every type.
     */
    public int typeValue = -1;

    /**
     * Icepick saves and restores this list with the presenter state. It is rebuilt on every dialog
     * request.
     */
    @State
    public List<VisitType> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_VISITTYPE,
                () -> DataManager.getInstance().getVisitType(),
                (affairListActivity, listResponse) -> {
                    // Any non-empty response makes the view show a new -1 "all visits" type, not
                    // an item from the response. A null or empty list only shows a toast and
                    // leaves the view unchanged.
                    if (listResponse.data != null && listResponse.data.size() != 0) {
                        affairListActivity.showContentData(new VisitType("全部回访", -1));
                    } else {
                        ToastUtil.showToast("无回访类型数据！");
                    }
                },
                (affairListActivity, throwable) -> affairListActivity.showErrorPage(ErrorThrowable.convertError(throwable)));

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getVisitType(),
                (showStoreView, listResponse) -> {
                    // Cleared first so reopening the dialog does not stack entries. The result is
                    // the -1 entry followed by the fetched types in response order.
                    types.clear();
                    types.add(new VisitType("全部回访" , -1));
                    types.addAll(listResponse.data);
                    showStoreView.showStoresDialog(types);
                });
    }

    public void getStoreData() {
        start(REQUEST_VISITTYPE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }

    public AffairActivity.TimeType getmTimeType() {
        return mTimeType;
    }

    public void setmTimeType(AffairActivity.TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }

    public AffairType getAffairType() {
        return affairType;
    }

    public void setAffairType(AffairType affairType) {
        this.affairType = affairType;
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getmManagerId() {
        return mManagerId;
    }

    public void setmManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
    }
}
