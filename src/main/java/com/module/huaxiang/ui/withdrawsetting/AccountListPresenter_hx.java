package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Supplies the staff list for the account screen, filtered by the store at mSelectPosition in
 * mStoreList. Index 0 always holds a placeholder store named "全部", added in onCreate, and fetched
 * stores are appended after it. Because mSelectPosition starts at 0, the first load uses the
 * placeholder. getStoreList fetches the stores only while the list holds just that placeholder. It
 * hands the list to the view's showDialogSelect, or the error to showError.
 */
public class AccountListPresenter_hx extends BaseListPresenter_hx<Staff,AccountListActivity_hx> {

    private List<Store> mStoreList = new ArrayList<>();
    private int mSelectPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The placeholder's id is never assigned here, so filtering by "全部" sends whatever default
        // id a new Store has.
        Store storeNull = new Store();
        storeNull.storeName = "全部";
        mStoreList.add(storeNull);
    }

    @Override
    public Observable<Response<List<Staff>>> getListData(int getPageID) {
        // Ten staff per page, filtered by the id of the store at the selected position.
        return RetrofitDao_hx.getInstance().getApiService().getStaffList(getPageID, 10,mStoreList.get(getSelectPosition()).id)
                .compose(new ComposeResponseData<>());
    }
    public void getStoreList() {
        add(
                Observable.just(mStoreList).flatMap(storeList -> {
                    // More than one entry means stores were already fetched. If a fetch returns no
                    // stores the size stays 1, so the next tap fetches again.
                    if (storeList.size() > 1) {
                        return Observable.just(storeList);
                    } else {
                        return RetrofitDao_hx.getInstance().getApiService().getStoreList()
                                .compose(new ComposeResponseData<>())
                                .observeOn(Schedulers.io())
                                .map(listResponse -> listResponse.data)
                                .map(dstStoreList -> {
                                    // Appends to the field itself, so later calls reuse the
                                    // fetched stores without another request.
                                    mStoreList.addAll(dstStoreList);
                                    return mStoreList;
                                });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(deliverFirst())
                        .subscribe(split((activity, list) -> {
                            activity.showDialogSelect(list);
                        }, (activity, throwable) -> {
                            activity.showError(throwable);
                        }))
        );
    }
    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }
}
