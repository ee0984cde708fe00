/*
 * Runs two restartable requests against the same group-list call. REQUEST_STORE, started by
 * getStoreData, shows the first store returned, and failures go to showErrorPage. REQUEST_DIALOG,
 * started by showStoreDialog, refills the @State stores list and opens the picker. The time type
 * is kept here for the view and is not saved with the state.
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

public class ReportPresenter extends BasePresenter<IShowStoreView> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;
    @State
    public List<Stores> stores = new ArrayList<Stores>();
    private TimeType mShowTimeType;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (IShowStoreView showStoreView, com.hg.housekeeper.data.Response<List<Stores>> listResponse) -> {
                            // A null or empty list shows a toast, and no content is shown.
                            if (listResponse.data == null || listResponse.data.size() == 0) {
                                ToastUtil.showToast("尚未设置可查看门店权限");
                            } else {
                                // Always the store at index 0. No default flag is consulted.
                                showStoreView.showContentData(listResponse.data.get(0));
                            }
                        },
                (iShowStoreView, throwable) -> {
                            iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable));
                        });

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getGroupList(),
                (IShowStoreView showStoreView, com.hg.housekeeper.data.Response<List<Stores>> listResponse) -> {
                    // Reuses the @State list for the store picker, replacing its contents with
                    // each fetch.
                    stores.clear();
                    // Null data shows a toast and returns, leaving the list cleared and no dialog
                    // open. An empty non-null list still opens the dialog.
                    if (listResponse.data == null) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                        return;
                    }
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
