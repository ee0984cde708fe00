/*
 * Fetches nationwide repair records for a VIN in two stages: it gets an order number for the VIN,
 * then queries the records with it. A successful order number is cached in app preferences under
 * the VIN so later loads go straight to the record query. A failed cached query removes the cached
 * number. The server's mError values decide whether the query tip shows, what it says, and whether
 * the unpaid reminder is raised through showIfUnPay and the mIsUnPay flag that the fragment reads.
 */
package com.hg.housekeeper.module.ui.customer;

import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.OrderNo;
import com.hg.housekeeper.data.model.RepairRecord;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车主档案-全国维修记录
 */
public class CustomerRecordCountryPresenter extends BaseListPresenter<RepairRecord.RecordResultBean, CustomerRecordCountryFragment> {

    /**
     * Order number from the latest getOrderNo result; the later map step caches it.
     */
    private String mOrderNo;
    /**
     * Pending-reminder flag, set from the getOrderNo result. Either showIfUnPay or the fragment's
     * setUserVisibleHint clears it, whichever shows the dialog.
     */
    public boolean mIsUnPay = false;
    private String mVin = "LFV2B25GXG5133844";
    /**
     * Takes the same value as mIsUnPay, but showing the reminder does not clear it. It gates the
     * tip updates in the later steps of the chain.
     */
    private boolean isCharge = false;

    @Override
    public Observable<Response<List<RepairRecord.RecordResultBean>>> getListData(int pageId) {
        // A non-empty stored value means an earlier query for this VIN succeeded, so the
        // order-number request is skipped.
        String order = SPHelp.getAppParam(mVin, "").toString();
        if(!TextUtils.isEmpty(order)) {
            return DataManager.getInstance().getRepairRecord(mVin, order)
                    .map(repairRecordResponse -> {
                        Response<List<RepairRecord.RecordResultBean>> listResponse = new Response<>(repairRecordResponse.code, repairRecordResponse.msg);
                        listResponse.data = new ArrayList<>();
                        listResponse.data.addAll(repairRecordResponse.data.mRecordResult);
                        // mError 0 keeps the cache and shows the pending tip. Any other value
                        // removes the cached order, so the next load requests a new one, and shows
                        // the server's message.
                        if(repairRecordResponse.data.mError == 0) {
                            CustomerRecordCountryFragment.setTvQueryTipVisibility(true);
                            CustomerRecordCountryFragment.setQueryTip("查询中...下拉刷新可获得最新数据");
                        } else {
                            SPHelp.removeAppParam(mVin);
                            CustomerRecordCountryFragment.setQueryTip(repairRecordResponse.data.mMymessage);
                        }
                        return listResponse;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return Observable.just(mVin)
                .flatMap((String s) -> {
                    Observable<OrderNo> observable;
                    // An empty VIN fails the load with code -1 before any network call and hides
                    // the tip.
                    if(!TextUtils.isEmpty(s)) {
                        observable = DataManager.getInstance().getOrderNo(s)
                                .doOnNext((OrderNo orderNo) -> {
                                    // Any non-zero mError counts as unpaid. For example, mError 1
                                    // sets both flags, raises the reminder, and hides the tip in
                                    // the next step, but the record query still runs.
                                    mIsUnPay = orderNo.mError != 0;
                                    isCharge = orderNo.mError != 0;
                                })
                                .doOnNext((OrderNo orderNo)->{
                                    showIfUnPay(orderNo.mError != 0);
                                });
                    } else {
                        CustomerRecordCountryFragment.setTvQueryTipVisibility(false);
                        observable = Observable.error(new ErrorThrowable(-1, "请先完善车架号信息"));
                    }
                    return observable;
                })
                .flatMap((OrderNo orderNo)->{

                    if(isCharge) {
                        CustomerRecordCountryFragment.setTvQueryTipVisibility(false);
                    } else {
                        CustomerRecordCountryFragment.setTvQueryTipVisibility(true);
                    }
                    mOrderNo = orderNo.mOrderNo;
                    return DataManager.getInstance().getRepairRecord(mVin, mOrderNo);
                } )
                .map(repairRecordResponse -> {
                    Response<List<RepairRecord.RecordResultBean>> listResponse = new Response<>(repairRecordResponse.code, repairRecordResponse.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(repairRecordResponse.data.mRecordResult);
                    // Tip text and caching are skipped for an unpaid VIN. Otherwise, a record
                    // mError of 0 caches the order number, which sends the next load through the
                    // cached branch above.
                    if(!isCharge) {
                        if(repairRecordResponse.data.mError == 0) {
                            SPHelp.setAppParam(mVin, mOrderNo);
                            CustomerRecordCountryFragment.setQueryTip("查询中...下拉刷新可获得最新数据");
                        } else {
                            CustomerRecordCountryFragment.setQueryTip(repairRecordResponse.data.mMymessage);
                        }
                    }
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showIfUnPay(boolean isUnPay) {
        // A false value is filtered out, so nothing is shown. deliverFirst holds the value until
        // the view is attached. The dialog shows only if the fragment is visible; otherwise
        // mIsUnPay stays true for setUserVisibleHint to handle.
        Observable.just(isUnPay)
                .filter((Boolean aBoolean) -> aBoolean)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((CustomerRecordCountryFragment customerRecordCountryFragment, Boolean aBoolean) -> {
                    if(customerRecordCountryFragment.getUserVisibleHint()) {
                        customerRecordCountryFragment.showUnPayRemind();
                        mIsUnPay = false;
                    }
                }));
    }

    /**
     * Called from the fragment's getExtra; it replaces the initial value before any load.
     */
    public void setVin(String vin) {
        this.mVin = vin;
    }
}
