/*
 * Holds the BillDescribe being edited and loads the assortment and account lists for the detail
 * screen. setBillDescribe stores the object and pushes it to the view once. The two show methods
 * start requests whose results open the pick dialogs. The setters write the picked ids, names and
 * text straight into the stored object, which getBillDescribe returns for saving.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.zt.baseapp.module.base.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDescribeDetailPresenter
    extends BasePresenter<ReceptionDescribeDetailActivity> {

    private BillDescribe mBillDescribe;

    /**
     * Ids of the two restartable requests; each show method starts its own, and both share
     * handleError for failures.
     */
    private final int REQUEST_ASSORTMENT = 2;
    private final int REQUEST_ACCOUNT = 3;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_ASSORTMENT,
            () -> DataManager.getInstance().getAssortmentList(),
            (activity, response) -> activity.showAssortmentDialog(response),
            handleError());
        restartableFirst(REQUEST_ACCOUNT, () -> DataManager.getInstance().getAccountList(),
            (activity, response) -> activity.showAccountDialog(response), handleError());
    }

    public void setBillDescribe(BillDescribe billDescribe) {
        mBillDescribe = billDescribe;
        // deliverFirst waits for an attached view and delivers the value once, and observeOn runs
        // the showDetail call on the main thread.
        Observable.just(billDescribe)
            .compose(deliverFirst())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(split((activity, bean) -> activity.showDetail(bean)));
    }

    public String getOrderId() {
        // Reads the order id from the shared ReceptionManager bill info, so that bill info must be
        // set before this screen opens.
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public void showAssortment() {
        start(REQUEST_ASSORTMENT);
    }

    public void showAccount() {
        start(REQUEST_ACCOUNT);
    }

    /**
     * Requires setBillDescribe to have stored an object; the id and the display name are copied
     * together so the saved object and its label match.
     */
    public void setAssortment(RepairAssortment data) {
        mBillDescribe.mAssortment = data.mId;
        mBillDescribe.mAssortmentName = data.mText;
    }

    public void setAccount(RepairAccount data) {
        mBillDescribe.mAccount = data.mId;
        mBillDescribe.mAccountName = data.mText;
    }

    public BillDescribe getBillDescribe() {
        return mBillDescribe;
    }

    public void setContent(String content) {
        mBillDescribe.mContent = content;
    }
}
