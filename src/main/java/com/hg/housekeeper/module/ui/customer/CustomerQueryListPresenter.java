/*
 * Backs the customer search screen: it holds the current keyword and the keyword history, and runs
 * the network calls. Search history lives in a local DBFlow table (CustomerSearch). setKeyword
 * moves a keyword to the newest position, and the restartable history request reloads it into
 * mHistoryKeys, which the activity's tag adapter reads directly. List pages, bill info and car
 * replacement each go to DataManager on an IO thread, and their results are delivered back to the
 * activity on the main thread.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.data.model.CustomerSearch;
import com.hg.housekeeper.data.model.CustomerSearch_Table;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerQueryListPresenter extends BaseListPresenter<CustomerInfo, CustomerQueryActivity> {
    /**
     * Icepick saves and restores this field with the presenter's state, so the last searched
     * keyword survives recreation.
     */
    @State
    public String keyword = "";
    /**
     * Shared by reference with the activity's TagAdapter, so it must be changed in place, never
     * reassigned.
     */
    public List<String> mHistoryKeys = new ArrayList<>();
    private static final int REQUEST_HISTORY = 1;
    private CarModelInfo mVinInfo;

    private boolean isCustomerCard = false;

    @Override
    public Observable<Response<List<CustomerInfo>>> getListData(int pageId) {
        return DataManager.getInstance()
                .getCustomerListByCode(keyword, 50, pageId,isCustomerCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setCustomerCard(boolean customerCard) {
        isCustomerCard = customerCard;
    }

    //替换客户车辆
    public void replaceCustomerCar(int CustomerID) {
        add(DataManager.getInstance()
                .replaceCustomerCar(CustomerID, mVinInfo.mBrandID, mVinInfo.mSeriesID, mVinInfo.mCarModelID,
                        mVinInfo.mEmission, Double.parseDouble(mVinInfo.mPrice), mVinInfo.mEngine, mVinInfo.mColor, mVinInfo.mVin)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((baseActivity, response) -> {
                    baseActivity.closeLoadingDialog();
                    baseActivity.replaceSuccess(response,CustomerID);
                }, handleError())));

    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each start of REQUEST_HISTORY re-queries the table, clears mHistoryKeys and refills it
        // in place, then tells the view to redraw the tags.
        restartableFirst(REQUEST_HISTORY,
                () -> getLocalHistory().doOnNext(strings -> mHistoryKeys.clear()).doOnNext(strings -> mHistoryKeys.addAll(strings)),
                (customerQueryActivity, strings) -> customerQueryActivity.refreshLocalHistory(),
                handleError());
    }

    /**
     * Reuses a stored keyword without touching the history table, so its order is unchanged.
     */
    public void searchInHistoryByIndex(int position) {
        keyword = mHistoryKeys.get(position);
        requestListData(true);
    }

    /**
     * Returns keywords newest first (highest id first), capped at Constant.PAGE_SIZE rows.
     */
    public Observable<List<String>> getLocalHistory() {
        return Observable.from(SQLite.select()
                .from(CustomerSearch.class)
                .orderBy(CustomerSearch_Table.id, false)
                .limit(Constant.PAGE_SIZE)
                .queryList())
                .map(orderLocal -> orderLocal.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setKeyword(String keyword) {
        // Deleting before saving keeps keywords unique and moves a repeat to the newest id; for
        // example, history [b, a] with a search for "a" becomes [a, b].
        Delete.table(CustomerSearch.class, CustomerSearch_Table.mKeyword.is(keyword));
        CustomerSearch customerSearch = new CustomerSearch();
        customerSearch.mKeyword = keyword;
        customerSearch.save();
        this.keyword = keyword;
    }


    public void setVinInfo(CarModelInfo vinInfo) {
        mVinInfo = vinInfo;
    }

    public CarModelInfo getVinInfo() {
        return mVinInfo;
    }

    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void clearSearchHistory() {
        // Empties the whole table, then restarts the history load so the tag list clears.
        Delete.table(CustomerSearch.class);
        showLocalHistory();
    }

    public String getKeyword() {
        return keyword;
    }

    public void getBillCustomerInfo(int customerId) {
        add(DataManager.getInstance()
                .getBillCustomerInfo(customerId)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((baseActivity, response) -> {
                    // The bill info goes to showCustomerCardDialog, which decides whether a card
                    // must be picked.
                    baseActivity.showCustomerCardDialog(response);
                }, handleError())));
    }
}
