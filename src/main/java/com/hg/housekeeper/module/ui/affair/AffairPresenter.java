/*
 * Loads the stores (groups) the user may view, for the affair screen. onCreate registers two
 * requests on the same group-list call. REQUEST_STORE picks the default store and shows it in the
 * view. REQUEST_DIALOG fills the stores list and opens the selection dialog. getStoreData and
 * showStoreDialog start them by id. It also holds the time type being shown.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class AffairPresenter extends BasePresenter<IShowStoreView> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_DIALOG = 2;

    @State
    private AffairActivity.TimeType mShowTimeType = AffairActivity.TimeType.HISTORY;

    /**
     * Index of the default store in the most recent REQUEST_STORE response. If no store has
     * mDefault 1, it keeps its earlier value.
     */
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
                        // Stops at the first store with mDefault 1. If none has it, the view is
                        // given nothing and no message is shown.
                        for (int i = 0; i < listResponse.data.size(); i++) {
                            if (listResponse.data.get(i).mDefault == 1) {
                                selectPosition = i;
                                showStoreView.showContentData(listResponse.data.get(i));
                                break;
                            }
                        }
                    } else {
                        ToastUtil.showToast("尚未设置可查看门店权限");
                    }
                },
                (iShowStoreView, throwable) -> iShowStoreView.showErrorPage(ErrorThrowable.convertError(throwable)));

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getGroupList(),
                (showStoreView, listResponse) -> {
                    // Cleared so that reopening the dialog replaces the list instead of appending
                    // to it.
                    stores.clear();
                    // A null response shows the permission toast and leaves the list empty. An
                    // empty non-null list still opens the dialog, with no entries.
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

    public AffairActivity.TimeType getmShowTimeType() {
        return mShowTimeType;
    }

    public void setmShowTimeType(AffairActivity.TimeType mShowTimeType) {
        this.mShowTimeType = mShowTimeType;
    }
}
