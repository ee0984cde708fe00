/*
 * Keeps the filter state for a customer visit list (time type, group, manager, customer, type
 * value, date limit) and loads visit types from DataManager through two restartable requests
 * registered in onCreate. Request 3, started by getStoreData, only checks the result: non-empty
 * data makes the view show a fixed "all" entry with value -1, while empty or null data shows a
 * toast and an error shows an error page. Request 2, started by showStoreDialog, rebuilds the
 * shared types list and hands it to the view's dialog.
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

public class AffairCustomerPresenter extends BasePresenter<IShowTypeView> {
    public static int REQUEST_VISITTYPE = 3;
    public static int REQUEST_DIALOG = 2;
    private AffairActivity.TimeType mTimeType;
    private Integer mGroupId;
    private int mManagerId;
    private int mCustomerId;
    private int typeValue;
    private AffairListActivity.LimitDate selectedDate;
    public int selectPosition = 0;
    /**
     * Icepick saves and restores this list with the presenter state, so the dialog entries survive
     * recreation.
     */
    @State
    public List<VisitType> types;

    public int getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(int mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public AffairCustomerPresenter() {
        // Defaults are set here so the getters return HISTORY and UnLimit before any setter is
        // called.
        mTimeType = AffairActivity.TimeType.HISTORY;
        selectedDate = AffairListActivity.LimitDate.UnLimit;
        types = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_VISITTYPE,
                () -> DataManager.getInstance().getVisitType(),
                (affairListActivity, listResponse) -> {
                    // Only the synthetic "all" entry is passed to the view here; the fetched types
                    // themselves are forwarded only by the dialog request.
                    if(listResponse.data != null && listResponse.data.size() != 0){
                        affairListActivity.showContentData(new VisitType("全部回访",-1));
                    }else{
                        ToastUtil.showToast("无回访类型数据！");
                    }
                },
                (affairListActivity, throwable) -> {
                    affairListActivity.showErrorPage(ErrorThrowable.convertError(throwable));
                });

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getVisitType(),
                (showStoreView, listResponse) -> {
                    // Clearing first stops repeated dialog openings from piling up duplicate
                    // entries; the "all" entry with value -1 always comes first.
                    types.clear();
                    types.add(new VisitType("全部回访",-1));
                    // A null data list is skipped, so the dialog then holds only the "all" entry.
                    if (listResponse.data != null) {
                        types.addAll(listResponse.data);
                    }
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
