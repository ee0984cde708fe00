/*
 * Loads the list of stores for BusinessNewActivity through two restartable requests that both call
 * DataManager.getGroupList. REQUEST_STORE opens the first returned store, shows a toast when none
 * are returned and passes errors to the error page. REQUEST_DIALOG copies the result into stores
 * and tells the view to refresh its list.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class BusinessNewPresenter extends BasePresenter<BusinessNewActivity> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @State
    public List<Stores> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (showStoreView, listResponse) ->
                {
                    // A null or empty result only shows a toast and calls no view method;
                    // otherwise the first store is the one opened.
                    if (listResponse.data == null || listResponse.data.size() == 0) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    } else {
                        showStoreView.showContentData(listResponse.data.get(0));
                    }
                },
                (iShowStoreView, throwable) -> iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable))
        );

        restartableFirstPro(REQUEST_DIALOG, () ->
                        DataManager.getInstance().getGroupList()
                , (showStoreView, listResponse) -> {
                    // The list is cleared before the null check, so a null result leaves it empty
                    // without telling the view.
                    stores.clear();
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

    public void showStoreDialog(){
        start(REQUEST_DIALOG);

    }

}
