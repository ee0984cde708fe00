/*
 * Drives the settlement screen through four restartable requests. Each is registered once in
 * onCreate and started by its ID. The pay-info request is either new-card or renewal, chosen by
 * the params type, and it stores the result in mCardPayInfo before handing it to the view. When
 * the view is attached, the presenter fetches the pay info and starts polling the order status.
 * The poll and the manual settlement both open the result screen, and only once mCardPayInfo has
 * been loaded, because they need its company name.
 */
package com.hg.housekeeper.module.ui.card;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CardPayInfo;
import com.hg.housekeeper.data.model.CardPayParams;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardAccountPresenter extends BasePresenter<CardAccountActivity> {

    /**
     * Request IDs passed to start(); each must match the ID used in its registration in onCreate.
     */
    private static final int REQUEST_HANDLE = 1;
    private static final int REQUEST_RENEWAL = 2;
    private static final int REQUEST_REPLAY = 3;
    private static final int REQUEST_SETTLEMENT = 4;   //手工结算

    /**
     * Latest payment info; stays null until a pay-info request succeeds, and both result
     * navigations are skipped while it is null.
     */
    private CardPayInfo mCardPayInfo;

    /**
     * Set by the activity from the intent extra; the activity also flips its action flag, and the
     * request factories read the getters each time a request starts.
     */
    private CardPayParams mCardPayParams;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //办卡
        restartableFirstPro(REQUEST_HANDLE,
                () -> DataManager.getInstance().getAddCardPaymentInfo(mCardPayParams.getCustomerId(), mCardPayParams.getCardId(), mCardPayParams.getPackageId(), mCardPayParams.getCode(), mCardPayParams.getPwd(), mCardPayParams.getCzAmount(), mCardPayParams.getZsAmount(), mCardPayParams.getPackagePrice(), mCardPayParams.getYhAmount(), mCardPayParams.getScore(), mCardPayParams.getSupperId(), mCardPayParams.getRemark(), mCardPayParams.getSignatureUrl(), mCardPayParams.getOrderId(), mCardPayParams.isAction(), mCardPayParams.getActionType()),
                (cardAccountActivity, cardPayInfo) -> {
                    // Stored before rendering so the polling and settlement handlers can pass the
                    // company name to the result screen.
                    mCardPayInfo = cardPayInfo;
                    cardAccountActivity.showPayInfo(cardPayInfo);
                });

        //续费
        restartableFirstPro(REQUEST_RENEWAL, () -> DataManager.getInstance().getRechargePaymentInfo(
                mCardPayParams.getCustomerId(),
                mCardPayParams.getCustomerCardId(),
                mCardPayParams.getPackageId(),
                mCardPayParams.getCzAmount(),
                mCardPayParams.getZsAmount(),
                mCardPayParams.getPackagePrice(),
                mCardPayParams.getYhAmount(),
                mCardPayParams.getScore(),
                mCardPayParams.getSupperId(),
                mCardPayParams.getRemark(),
                mCardPayParams.getSignatureUrl(),
                mCardPayParams.getOrderId(),
                mCardPayParams.isAction(),
                mCardPayParams.getActionType()),
                ((cardAccountActivity, cardPayInfo) -> {
                    // Same storage as the new-card path, because renewals also open the result
                    // screen.
                    mCardPayInfo = cardPayInfo;
                    cardAccountActivity.showPayInfo(cardPayInfo);
                }));

        //轮询查询业务办理结果
        restartableFirst(REQUEST_REPLAY,
                () -> Observable.interval(1, 3, TimeUnit.SECONDS)
                        .flatMap(aLong -> DataManager.getInstance().getCardOperationIsOK(mCardPayParams.getOrderId()))
                        .filter(aBoolean -> aBoolean)//只关心true的情况
                        .takeUntil(aBoolean -> aBoolean)//只要有订单成功，就停止输出
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),

                (cardAccountActivity, aBoolean) -> {
                    // The poll first fires after 1 second and then every 3 seconds. It drops false
                    // answers and ends at the first true one, so this handler runs once per
                    // successful order. If the pay info never loaded, only the toast appears.
                    ToastUtil.showToast("支付成功");
                    if (mCardPayInfo != null) {
                        LaunchUtil.launchActivity(cardAccountActivity, CardAccountResultActivity.class, CardAccountResultActivity.buildBundle(mCardPayParams.getOrderId(), mCardPayInfo.mCompanyName));
                        cardAccountActivity.finish();
                    }
                }, handleError());

        // Manual settlement; on success it goes to the same result screen as a paid order.
        restartableFirstPro(REQUEST_SETTLEMENT, () -> DataManager.getInstance().cardSettlement(mCardPayParams.getOrderId()),
                (cardAccountActivity, response) -> {
                    if (mCardPayInfo != null) {
                        LaunchUtil.launchActivity(cardAccountActivity, CardAccountResultActivity.class, CardAccountResultActivity.buildBundle(mCardPayParams.getOrderId(), mCardPayInfo.mCompanyName));
                        cardAccountActivity.finish();
                    }
                });
    }

    @Override
    protected void onTakeView(CardAccountActivity cardAccountActivity) {
        super.onTakeView(cardAccountActivity);
        // Runs when the activity attaches, so the first pay-info fetch and the polling both start
        // here rather than in the activity.
        requestPayInfo();
        //轮询
        start(REQUEST_REPLAY);
    }

    public void setCardPayParams(CardPayParams params) {
        mCardPayParams = params;
    }

    public CardPayParams getCardPayParams() {
        return mCardPayParams;
    }

    public void requestPayInfo() {
        //会员卡支出类型: 1办卡 2续费
        if (mCardPayParams.getType() == 1) {
            start(REQUEST_HANDLE);
        } else {
            start(REQUEST_RENEWAL);
        }
    }

    public void cardSettlement() {
        start(REQUEST_SETTLEMENT);
    }

}
