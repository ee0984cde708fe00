/*
 * Turns a typed description into a BillDescribe that carries the default account and assortment.
 * It appends that item to the shared ReceptionManager describe list, then tells the activity on
 * the main thread that the save succeeded, passing isFinish through.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillDescribe;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDescribePresenter extends BasePresenter<ReceptionDescribeActivity> {

    /**
     * Counter for describe ids, incremented once per save. It starts at 0 for each presenter
     * instance, so two instances hand out the same ids.
     */
    private int id = 0;

    public void saveDescribe(String describe, boolean isFinish) {
        add(DataManager.getInstance().getDefaultAcInfo()
                .map(defaultAcInfo -> {
                    BillDescribe billDescribe = new BillDescribe();
                    billDescribe.mID = id++;
                    billDescribe.mContent = describe;
                    billDescribe.mAccount = defaultAcInfo.mAccountId;
                    billDescribe.mAccountName = defaultAcInfo.mAccountName;
                    billDescribe.mAssortment = defaultAcInfo.mAssortmentId;
                    billDescribe.mAssortmentName = defaultAcInfo.mAssortmentName;
                    billDescribe.mEditState = "inserted";
                    // The item is added inside map, so it is already in the shared list before
                    // saveSuccess is delivered to the view.
                    ReceptionManager.getInstance().getBillDescribes().add(billDescribe);
                    return defaultAcInfo;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionDescribeActivity, defaultAcInfo) -> {
                    receptionDescribeActivity.saveSuccess(isFinish);
                }, handleError())));
    }
}
