/*
 * Presenter for the customer detail screen, built on nucleus restartables. On each view attach it
 * reruns one restartable request that zips the customer detail, WeChat link and statistics, caches
 * the detail and VIN, shares the detail through CustomerViewModel and updates the activity. Edit
 * and billing requests first fetch user permissions, and their results are delivered to whichever
 * activity is attached. Plate and VIN values from the launch intent are forwarded to the view only
 * when non-empty.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerStatistics;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.hg.housekeeper.module.ui.reception.ReceptionManager;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.AppContext;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerShowInfoPresenter extends BasePresenter<CustomerShowInfoActivity> {
    /**
     * Restartable id; requestCustomerInfoData starts it, and its factory reads the id field at
     * that time.
     */
    public static final int REQUEST_CUSTOMER_INFO = 1;

    /**
     * Saved with Icepick so the customer id survives activity recreation and a restarted request
     * still loads the same customer.
     */
    @State
    public int id;

    /**
     * Makes the full-screen loading page appear only on the first attach; later attaches reload
     * without it.
     */
    private boolean mFirstIn = true;
    private CustomerDetail mCustomerDetail;
    private String mVin;
    private BillCustomerInfo mBillCustomerInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads id when the request starts, so setCustomerId (called from getExtra)
        // must run before start.
        restartableFirst(REQUEST_CUSTOMER_INFO,
                () -> getCustomerInfoData(id),
                (customerShowInfoActivity, customerInfoData) -> {
                    CustomerStatistics customerStatistics = customerInfoData.customerStatistics;
                    CustomerDetail customerDetail = customerInfoData.customerDetail;
                    String weiXinUrl = customerInfoData.weiXinUrl;

                    mCustomerDetail = customerDetail;
                    // Cached for the payment-history launch, which passes it as the VIN.
                    mVin = customerDetail.mCustomerCar.mCarFrame;
                    mCustomerDetail.mCustomer.mWeiXinImage = weiXinUrl;
                    // Display plate built by joining area and number, e.g. area "A" and code
                    // "12345" give "A12345".
                    mCustomerDetail.mCustomer.mCarNo =
                            customerDetail.mCustomerCar.mCarCode_Area + customerDetail.mCustomerCar.mCarCode;

                    customerShowInfoActivity.showCustomerStatistic(customerStatistics);
                    // Shares the detail with the tab fragments through the activity-scoped
                    // ViewModel.
                    ViewModelProviders.of(customerShowInfoActivity)
                            .get(CustomerViewModel.class)
                            .setCustomerDetail(mCustomerDetail);
                    customerShowInfoActivity.closeLoadingPage();
                },
                (customerShowInfoActivity, throwable) -> {
                    // Any failure of the detail or statistics call ends here as the retry page.
                    customerShowInfoActivity.showErrorPage(ErrorThrowable.convertError(throwable));
                });
    }

    public Observable<CustomerInfoData> getCustomerInfoData(int customerId) {
        Observable<CustomerDetail> customerDetail = DataManager.getInstance().getCustomerInfo(customerId);
        // A failed WeChat lookup becomes an empty string so it does not fail the whole zip; the
        // other two sources have no such fallback.
        Observable<String> weiXinUrl = DataManager.getInstance().getWeiXinUrl(customerId)
                .onErrorResumeNext(throwable -> Observable.just(""));
        Observable<CustomerStatistics> customerStatistics = DataManager.getInstance().getCustomerStatistics(customerId);
        // zip emits once all three have emitted, with work on the io scheduler and results on the
        // main thread.
        return Observable.zip(
                customerDetail,
                weiXinUrl,
                customerStatistics,
                (customerDetail1, s, customerStatistics1) ->
                        new CustomerInfoData(s, customerDetail1, customerStatistics1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onTakeView(CustomerShowInfoActivity customerShowInfoActivity) {
        super.onTakeView(customerShowInfoActivity);
        // Every attach, including a return from the edit screen, reloads the data so edits show
        // up.
        if (mFirstIn) {
            mFirstIn = false;
            customerShowInfoActivity.showLoadingPage();
        }
        requestCustomerInfoData();
    }

    public void requestCustomerInfoData() {
        start(REQUEST_CUSTOMER_INFO);
    }

    public void setCustomerId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return id;
    }

    public void editCustomer() {
        // The null filter makes the edit button do nothing before the detail loads.
        add(Observable.just(mCustomerDetail)
                .filter(customerDetail -> customerDetail != null)
                .flatMap(customerDetail -> DataManager.getInstance().getUserPermissions())
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, userPermission) -> {
                    // Editing needs the UpateCustomerInfo permission; otherwise an error message
                    // is shown instead of launching.
                    if (userPermission.UpateCustomerInfo) {
                        customerShowInfoActivity.launchEditActivity(mCustomerDetail);
                    } else {
                        customerShowInfoActivity.showError(new ErrorThrowable(-1,
                                AppContext.getString(R.string.remind_none_permission_edit)));
                    }
                })));
    }

    public void showCarCode(String carCode, String carPicPath) {
        // Runs only for a non-empty plate; deliverFirst holds the value until a view is attached.
        Observable.just(carCode)
                .filter(s -> !TextUtils.isEmpty(carCode))
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, s) ->
                        customerShowInfoActivity.showCarCodeView(s, carPicPath)));
    }

    public void showVin(String vin, String vinPicPath) {
        Observable.just(vin)
                .filter(s -> !TextUtils.isEmpty(vin))
                .compose(deliverFirst())
                .subscribe(split((customerShowInfoActivity, s) ->
                        customerShowInfoActivity.showVinView(s, vinPicPath)));
    }

    public CustomerDetail getCustomerDetail() {
        return mCustomerDetail;
    }

    public String getVin() {
        return mVin;
    }

    public void requestBillCustomerInfo(int customerId) {
        // Permissions are stored in ReceptionManager, with mIsEditOrderCust forced to true, before
        // the bill info is fetched, so the reception screen launched afterwards finds them in
        // place.
        add(DataManager.getInstance().getUserPermissions()
                .doOnNext(userPermission -> {
                    userPermission.mIsEditOrderCust = true;
                    ReceptionManager.getInstance().setReceptionPermission(userPermission);
                })
                .flatMap(ps -> DataManager.getInstance().getBillCustomerInfo(customerId))
                .doOnNext(b -> mBillCustomerInfo = b)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((customerShowInfoActivity, billCustomerInfo) -> {
                    customerShowInfoActivity.showCustomerCardDialog(billCustomerInfo);
                }, handleError())));
    }
    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    /**
     * Holder pairing the three zipped results so the success callback can unpack them together.
     */
    private class CustomerInfoData extends BaseInfo {
        public String weiXinUrl;
        public CustomerDetail customerDetail;
        public CustomerStatistics customerStatistics;


        public CustomerInfoData(String weiXinUrl, CustomerDetail customerDetail, CustomerStatistics customerStatistics) {
            this.weiXinUrl = weiXinUrl;
            this.customerDetail = customerDetail;
            this.customerStatistics = customerStatistics;
        }
    }
}
