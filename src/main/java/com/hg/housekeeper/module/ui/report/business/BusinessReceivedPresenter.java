/*
 * Loads the store-group list for the revenue report screen through two restartable requests that
 * share one data call. Starting REQUEST_STORE looks for the entry whose id matches groupId,
 * remembers its index in selectPosition and shows that entry. Starting REQUEST_DIALOG refills the
 * stores list and opens a picker with it. The group id, time type and store list survive activity
 * recreation through @State. Call setGroupId before getStoreData, because the lookup reads groupId
 * when the response arrives.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业收入
 */
public class BusinessReceivedPresenter extends BasePresenter<IShowStoreView> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @State
    private int groupId;
    @State
    private TimeType mTimeType = TimeType.HISTORY;//显示时间
    public int selectPosition = 0;

    @State
    public List<Stores> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),
                (showStoreView, listResponse) -> {
                    if (listResponse.data != null && listResponse.data.size() != 0) {
                        for (int i = 0; i < listResponse.data.size(); i++) {
                            // mID is a string, so groupId is turned into text before comparing;
                            // groupId 12 matches "12". With no match nothing is shown and
                            // selectPosition keeps its old value.
                            if (listResponse.data.get(i).mID.equals(String.valueOf(groupId))) {
                                selectPosition = i;
                                showStoreView.showContentData(listResponse.data.get(i));
                                return;
                            }
                        }
                    } else {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    }
                },
                (iShowStoreView, throwable) -> iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable)));

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getGroupList(),
                (view, listResponse) -> {
                    // The list is cleared before the null check, so a null reply leaves it empty
                    // instead of stale.
                    stores.clear();
                    if (listResponse.data == null) {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                        return;
                    }
                    stores.addAll(listResponse.data);
                    view.showStoresDialog(stores);
                });
    }

    public void getStoreData() {
        start(REQUEST_STORE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public TimeType getTimeType() {
        return mTimeType;
    }

    public void setTimeType(TimeType mShowTimeType) {
        this.mTimeType = mShowTimeType;
    }
}
