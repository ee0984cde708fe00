/*
 * Runs two restartable requests against the same group-list call. REQUEST_STORE, started by
 * getStoreData, finds the store flagged as default, records its index in selectPosition and shows
 * it. Failures go to showErrorPage. REQUEST_DIALOG, started by showStoreDialog, refills the @State
 * stores list and opens the picker. The time type is kept here for the view.
 */
package com.hg.housekeeper.module.ui.report;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ReportNewPresenter extends BasePresenter<IShowStoreView> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;
    /**
     * Icepick saves and restores this list with the presenter state, so the picker's contents
     * survive recreation.
     */
    @State
    public List<Stores> stores = new ArrayList<Stores>();
    public int selectPosition = 0;
    private TimeType mShowTimeType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (IShowStoreView showStoreView, com.hg.housekeeper.data.Response<List<Stores>> listResponse) -> {
                    // A null or empty list shows a toast and leaves the view and selectPosition
                    // unchanged.
                    if (listResponse.data == null || listResponse.data.size() == 0) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    } else {
                        // The first store with mDefault == 1 wins. For flags [0, 1, 1],
                        // selectPosition becomes 1 and store 1 is shown. If no store is flagged,
                        // nothing is shown.
                        for (int i = 0; i < listResponse.data.size(); i++) {
                            if (listResponse.data.get(i).mDefault == 1) {
                                selectPosition = i;
                                showStoreView.showContentData(listResponse.data.get(i));
                                return;
                            }
                        }
                    }
                },
                (iShowStoreView, throwable) -> {
                    iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable));
                });

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getGroupList(),
                (IShowStoreView showStoreView, com.hg.housekeeper.data.Response<List<Stores>> listResponse) -> {
                    // The list is cleared before the null check, so a null response leaves it
                    // empty.
                    stores.clear();
                    if (listResponse.data == null) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                        return;
                    }
                    // An empty but non-null list still opens the dialog, with no entries. Only
                    // null data triggers the toast.
                    stores.addAll(listResponse.data);
                    showStoreView.showStoresDialog(stores);
                });
    }

    public void getStoreData() {
        start(REQUEST_STORE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }

    public void setShowTimeType(TimeType timeType) {
        this.mShowTimeType = timeType;
    }

    public TimeType getShowTimeType() {
        return mShowTimeType;
    }
}
