/*
 * Keeps the order's request state and runs two restartable requests for the checkout view.
 * REQUEST_DATA fetches payment info using the current order id, card deduction, total and selected
 * option, stores the result and passes it to the view. REQUEST_REPLAY polls until the order is
 * settled and then opens the result screen. Both start when the view attaches, and
 * requestOrderInfo restarts the fetch. repairBilling depends on info already having been loaded.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.OrderPayInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionAccountPresenter extends BasePresenter<ReceptionAccountActivity> {

    private static final int REQUEST_DATA = 1;
    private static final int REQUEST_REPLAY = 2;

    private OrderPayInfo mOrderPayInfo;
    private String mOrderId;
    private double mBuckle;
    private double mTotalPay;
    /**
     * True stands for tvPayAli and false for tvPayWechat, matching the calls in the view.
     */
    private boolean mAction = true;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads the fields each time it starts, so a restart picks up any values set
        // since.
        restartableFirstPro(REQUEST_DATA, () -> DataManager.getInstance().getOrderPaymentInfo(mOrderId,
                mBuckle, mTotalPay,mAction), (activity, orderPayInfo) -> {
            setOrderPayInfo(orderPayInfo);
            activity.showOrderPayInfo(orderPayInfo);
        });

        // The first tick comes after 1 s and then every 3 s, each asking whether the order is
        // settled. filter passes only true, and takeUntil completes on that first true, so the
        // handler runs once.
        restartableFirst(REQUEST_REPLAY, () -> Observable.interval(1, 3, TimeUnit.SECONDS)
                        .flatMap(tick -> DataManager.getInstance().isSettlementByOrderId(mOrderId))
                        .filter(settled -> settled)
                        .takeUntil(settled -> settled)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , (activity, settled) -> {
                    ToastUtil.showToast("支付成功");
                    // Payment can finish before payment info has loaded, so the company name may
                    // be null.
                    String companyName = null;
                    if (mOrderPayInfo != null) {
                        companyName = mOrderPayInfo.mCompanyName;
                    }
                    LaunchUtil.launchActivity(activity, ReceptionAccountResultActivity.class
                            , ReceptionAccountResultActivity.buildBundle(mOrderId, companyName));
                    activity.finish();
                }, handleError());
    }

    @Override
    protected void onTakeView(ReceptionAccountActivity view) {
        super.onTakeView(view);
        // Polling and the data fetch begin together whenever a view attaches.
        start(REQUEST_REPLAY);
        start(REQUEST_DATA);
    }

    public void setOrderPayInfo(OrderPayInfo info) {
        this.mOrderPayInfo = info;
    }

    public OrderPayInfo getOrderPayInfo() {
        return mOrderPayInfo;
    }

    /**
     * mAction must be set before start, because the factory reads it.
     */
    public void requestOrderInfo(boolean action) {
        mAction = action;
        start(REQUEST_DATA);
    }

    public void setBuckle(double buckle) {
        this.mBuckle = buckle;
    }

    public void setTotalPay(double totalPay) {
        this.mTotalPay = totalPay;
    }

    // 关闭结算
    public void repairBilling() {
        // Sends mBillVersion from the most recently loaded info, so this needs mOrderPayInfo to be
        // non-null.
        add(DataManager.getInstance().repairBilling(mOrderId, mOrderPayInfo.mBillVersion)
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    activity.closeLoadingDialog();
                    ToastUtil.showToast(response.msg);
                    LaunchUtil.launchActivity(activity, ReceptionAccountResultActivity.class,
                            ReceptionAccountResultActivity.buildBundle(mOrderId, mOrderPayInfo.mCompanyName));
                    activity.finish();
                }, handleError())));
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * 删除锁单
     */
    public void deleteLock() {
        // The outcome is ignored, since both the success and error handlers are empty.
        DataManager.getInstance().deleteLockingOrder()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, throwable -> {

                });

    }
}
