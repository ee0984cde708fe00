/*
 * Loads the shop type list for the activity's kind and keeps it in mShopTypes, which the
 * activity's adapter displays.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.ShopType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

public class ReceptionClassifyPresenter extends BasePresenter<ReceptionClassifyActivity> {

    /**
     * Id of the single restartable request; requestData starts it.
     */
    private final int REQUEST_CLASSIFY = 1;

    private int kind;

    public List<ShopType> mShopTypes = new ArrayList<>();

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The kind must be set before start, because the factory reads it when the request runs:
        // kind 1 asks for list 1 and any other kind for list 11. A non-empty response replaces the
        // list and shows it. An empty one clears the list and shows the empty page without
        // notifying the adapter.
        restartableFirst(REQUEST_CLASSIFY,
            () -> DataManager.getInstance().getShopTypeList(kind != 1 ? 11 : 1),
            (activity, response) -> {
                if (!response.isListEmpty()) {
                    mShopTypes.clear();
                    mShopTypes.addAll(response.data);
                    activity.showListItems(true, mShopTypes);
                } else {
                    mShopTypes.clear();
                    activity.showLoadingEmpty();
                }
            }, (activity, throwable) -> activity.showLoadingRetry(
                ErrorThrowable.convertError(throwable).getCode(),
                ErrorThrowable.convertError(throwable).getMessage()));
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        // Kind 1 gets one fixed title and every other kind gets the other.
        return kind == 1 ? "服务项目分类" : "库存项目分类";
    }

    public int getKind() {
        return kind;
    }

    public void requestData() {
        start(REQUEST_CLASSIFY);
    }
}
