/*
 * Fetches payments filtered by the stored keyword and repackages each response as a plain list
 * response for the list base class. Along the way it keeps the due total in totalSum and sends the
 * full payment record to the view's statistics display. A keyword set through setKeyword only
 * applies to loads started after it.
 */
package com.hg.housekeeper.module.ui.report.financial;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Payment;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentPresenter extends BaseListPresenter<Payment.Pay, PaymentActivity> {

    /**
     * Static, so every instance and any reader share the last loaded due total; it reads "0" until
     * a load succeeds.
     */
    public static volatile String totalSum = "0";
    private String keyword = "";

    @Override
    public Observable<Response<List<Payment.Pay>>> getListData(int pageId) {
        Observable<Response<List<Payment.Pay>>> ret = DataManager.getInstance().getPaymentList(keyword).flatMap(response -> {
            totalSum = ((Payment) response.data).mDueSum;
            Response<List<Payment.Pay>> build = new Response<>(response.code, response.msg);
            build.data = new ArrayList<Payment.Pay>();
            // Copies the payment rows into a fresh list; addAll needs mPayList to be non-null.
            build.data.addAll(((Payment) response.data).mPayList);
            showTotalInfo((Payment) response.data);
            return Observable.just(build);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return ret;
    }

    private void showTotalInfo(Payment data) {
        // deliverFirst holds the record until a view is attached, then split hands view and record
        // to the lambda.
        add(Observable.just(data)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((payActivity, paymentQuery) -> {
                    payActivity.showStatistics((Payment) paymentQuery);
                })));
    }

    public void setKeyword(String motoKeyWord) {
        keyword = motoKeyWord;
    }
}
