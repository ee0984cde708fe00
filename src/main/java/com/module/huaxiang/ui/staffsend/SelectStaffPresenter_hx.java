/*
 * Loads staff in pages of 10, filtered by the store at the selected position. It keeps a store
 * list whose first entry is a "全部" placeholder added in onCreate. The real stores are fetched
 * once, on the first request for them, and appended after the placeholder. Later requests reuse
 * the cached list and send it to the view's selection dialog.
 */
package com.module.huaxiang.ui.staffsend;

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

public class SelectStaffPresenter_hx extends BaseListPresenter_hx<Staff, SelectStaffActivity_hx> {

    /**
     * Index 0 always holds the "全部" placeholder. Real stores follow from index 1, in server order.
     */
    private List<Store> mStoreList = new ArrayList<>();
    /**
     * Defaults to 0, the placeholder, so the first load uses the placeholder's id.
     */
    private int mSelectPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Store storeNull = new Store();
        storeNull.storeName = "全部";
        mStoreList.add(storeNull);
    }

    @Override
    public Observable<Response<List<Staff>>> getListData(int pageIndex) {
        // The store filter comes from the cached list. For example, selecting position 0 sends the
        // id of the blank placeholder Store, while position 3 sends the id of the third fetched
        // store.
        return RetrofitDao_hx.getInstance()
                .getApiService()
                .getStaffList(pageIndex,
                        10,
                        mStoreList.get(getSelectPosition()).id)
                .compose(new ComposeResponseData<>());
    }

    public void getStoreList() {
        add(Observable.just(mStoreList)
                .flatMap(storeList -> {
                            // A size above 1 means the real stores were already fetched, so the
                            // cached list is reused. If the server returned no stores, the size
                            // stays 1 and the next call fetches again.
                            if (storeList.size() > 1) {
                                return Observable.just(storeList);
                            } else {
                                return RetrofitDao_hx.getInstance()
                                        .getApiService()
                                        .getStoreList()
                                        .compose(new ComposeResponseData<>())
                                        .observeOn(Schedulers.io())
                                        .map(listResponse -> listResponse.data)
                                        .map(storeList1 -> {
                                            // Appends to the shared list, so the placeholder stays
                                            // at index 0. The same list object is passed on.
                                            mStoreList.addAll(storeList1);
                                            return mStoreList;
                                        });
                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(split((activity, list) -> activity.showDialogSelect(list),
                        (activity, throwable) -> activity.showError(throwable)))
        );
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }
}
