/*
 * Loads one customer's consumption list. The fragment sets the customer id before loading, the id
 * is marked @State for Icepick saving, and every load ignores the page id and fetches the full
 * list.
 */
package com.hg.housekeeper.module.ui.customer;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CustSaleInfo;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CustomerRecordConsumeListPresenter extends BaseListPresenter<CustSaleInfo, CustomerRecordConsumeFragment> {
    @State
    private int customerId;

    @Override
    public Observable<Response<List<CustSaleInfo>>> getListData(int pageId) {
        return DataManager.getInstance().getCustomerConsumeList(customerId);
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
