/*
 * Feeds the info fragment from the customer shared through the activity's CustomerViewModel. Each
 * attached view subscribes to the view model's customer subject, caches each customer and has the
 * fragment redraw. getCustomer and getConversation read that cached customer, so they return
 * nothing useful until one has arrived.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;

import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCustomerInfoPresenter extends BasePresenter<CustomerCustomerInfoFragment> {
    private Customer mCustomer;
    private Subscription mCustomerSubscription;

    @Override
    protected void onTakeView(CustomerCustomerInfoFragment view) {
        super.onTakeView(view);
        // Subscribed on each onTakeView, replacing the previous subscription; every emission updates mCustomer before the view redraws.
        if (mCustomerSubscription != null) {
            mCustomerSubscription.unsubscribe();
        }
        // ViewModelProviders.of(activity) returns the view model scoped to the host activity, so
        // other fragments there share this customer stream.
        mCustomerSubscription = ViewModelProviders.of(view.getActivity()).get(CustomerViewModel.class)
                .getCustomerBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(customer -> mCustomer = customer)
                .subscribe(customer -> view.showCustomerInfo(customer), throwable -> view.showError(throwable));
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    /**
     * Builds a new Conversation from the cached customer on each call; mCustomer must be non-null,
     * which the fragment's click filters check first.
     */
    public Conversation getConversation() {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = mCustomer.ID;
        conversation.mUserCarNO = mCustomer.mCarNo;
        conversation.mUserName = mCustomer.mName;
        conversation.mUserNickName = mCustomer.mWeiXin;
        conversation.mUserAvatar = mCustomer.mWeiXinHeadImg;
        conversation.mOpenId = mCustomer.mOpenID;
        return conversation;
    }
}
