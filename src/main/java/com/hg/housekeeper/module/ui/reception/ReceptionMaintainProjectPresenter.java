/*
 * Supplies the item-grouped maintenance list for one customer's car and finishes the reception
 * flow. getListData passes customer id, current mileage, car model id and the remind-only flag to
 * the data layer in one request, leaving pageId unused. saveMaintain fetches the default account
 * info, stamps it onto every pending bill entry held by ReceptionManager, and returns to the
 * reception screen.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.MaintainRecordProject;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionMaintainProjectPresenter extends BaseListPresenter<MaintainRecordProject,
        ReceptionMaintainProjectFragment> {

    private int mCustomerId;
    private int mCarModelId;
    private int mCurMileage;
    private int mOnlyShowRemind;

    @Override
    public Observable<Response<List<MaintainRecordProject>>> getListData(int pageId) {
        return DataManager.getInstance().keepRecordGroupByProject(mCustomerId, mCurMileage, mCarModelId, mOnlyShowRemind);
    }

    public void saveMaintain() {
        // deliverFirst holds the first result until a fragment is attached, and split hands that
        // fragment in together with the value; failures go to handleError instead of the success
        // lambda.
        add(DataManager.getInstance().getDefaultAcInfo()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((fragment, defaultAcInfo) -> {
                    fragment.closeLoadingDialog();
                    for (BillDescribe billDescribe : getBillDescribes()) {
                        // Every entry, whatever it held before, takes the same account and
                        // assortment ids and names.
                        billDescribe.mAccount = defaultAcInfo.mAccountId;
                        billDescribe.mAccountName = defaultAcInfo.mAccountName;
                        billDescribe.mAssortment = defaultAcInfo.mAssortmentId;
                        billDescribe.mAssortmentName = defaultAcInfo.mAssortmentName;
                        billDescribe.mEditState = "inserted"; // 全部更新为insert
                    }
                    // CLEAR_TOP brings an existing ReceptionActivity to the front and removes the
                    // screens above it; the hosting activity is also finished explicitly.
                    LaunchUtil.launchActivityWithFlag(fragment.getContext(), ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    fragment.getActivity().finish();
                }, handleError())));
    }

    public List<BillDescribe> getBillDescribes() {
        return ReceptionManager.getInstance().getBillDescribes();
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public void setCurMileage(int curMileage) {
        mCurMileage = curMileage;
    }

    public void setCarModelId(int carModelId) {
        mCarModelId = carModelId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCarModelId() {
        return mCarModelId;
    }

    public int getCurMileage() {
        return mCurMileage;
    }

    public void setOnlyShowRemind(int onlyShowRemind) {
        mOnlyShowRemind = onlyShowRemind;
    }
}
