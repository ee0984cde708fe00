package com.hg.housekeeper.module.ui.customer;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CustomerCard;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

/**
 * The cards of one customer, with their packages.
 */
public class CustomerCardInfoPresenter extends BaseListPresenter<CustomerCard, CustomerCardInfoFragment> {

    /**
     * Icepick saves and restores this with the presenter state, so after a recreation the list
     * still loads the same customer's cards.
     */
    @State
    public int customerId;

    @Override
    public Observable<Response<List<CustomerCard>>> getListData(int pageId) {
        // All cards come in one call; pageId is not sent.
        return DataManager.getInstance().getCustomerCardList(customerId);
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
