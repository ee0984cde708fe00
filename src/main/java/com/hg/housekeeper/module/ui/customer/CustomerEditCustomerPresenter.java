/*
 * Drives the customer tab of the customer edit screen. The customer arrives through the
 * activity-scoped CustomerViewModel, is paired with the customer column definitions, cached in
 * mCustomer and shown by the fragment. Once it is shown, requests for user permissions and input
 * settings are started. Further registered requests claim the customer as manager, fetch the
 * WeChat openid, and load the source and type lists for the dialogs. Each request is registered
 * under a REQUEST_ id and run by start(id). The manager and openid results are copied onto the
 * cached customer when it exists.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Column;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CustomerEditCustomerPresenter extends BasePresenter<CustomerEditCustomerFragment> {
    public static final int REQUEST_CUSTOMER_COLUMN = 1;
    public static final int REQUEST_SET_MANAGER = 2;
    public static final int REQUEST_INPUT_SETTING = 3;
    public static final int REQUEST_CUSTOMER_SOURCE = 4;
    public static final int REQUEST_CUSTOMER_TYPE = 5;
    public static final int REQUEST_USER_PERMISSION = 7;
    public static final int REQUEST_WEIXIN_OPENID = 8;
    /**
     * Saved by Icepick across recreation, so restarted requests still use the same customer id.
     */
    @State
    private int mCustomerId;

    /**
     * Not saved with state: it stays null after recreation until the customer stream delivers
     * again, which is why the callbacks null-check it.
     */
    private Customer mCustomer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //领取客户
        restartableFirstPro(REQUEST_SET_MANAGER,
                () -> DataManager.getInstance()
                        .SetCustomerManageID(String.valueOf(mCustomerId))
                        .flatMap(response -> {
                            // A server failure is turned into an error carrying its code and
                            // message. On success the customer is reloaded so the new manager id
                            // and name come from the server.
                            Observable<CustomerDetail> observable;
                            if (response.isSuccess()) {
                                ToastUtil.showToast("领取成功");
                                observable = DataManager.getInstance().getCustomerInfo(mCustomerId);
                            } else {
                                observable = Observable.error(new ErrorThrowable(response.code, response.msg));
                            }
                            return observable;
                        })
                ,
                (customerEditCustomerFragment, customerDetail) -> {
                    // Only the manager fields are copied, so other edits already made to the
                    // cached customer are kept.
                    if (mCustomer != null) {
                        mCustomer.mManageId = customerDetail.mCustomer.mManageId;
                        mCustomer.mManageName = customerDetail.mCustomer.mManageName;
                    }
                    customerEditCustomerFragment.refreshCustomerManagerData(customerDetail.mCustomer);
                });
        //自动微信get
        restartableFirst(REQUEST_WEIXIN_OPENID, () ->
                        DataManager.getInstance().getWeiXinOpenID(mCustomerId),
                (customerEditCustomerFragment, customerWeChat) -> {
                    // The openid can arrive before the customer stream has delivered, so only copy
                    // it onto the cached customer when it exists.
                    if (mCustomer != null) {
                        mCustomer.mOpenID = customerWeChat.opendId;
                    }
                    customerEditCustomerFragment.showNickname(customerWeChat);
                }, handleError());
        //客户
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () ->
                view().flatMap(customerEditCustomerFragment ->
                        ViewModelProviders.of(customerEditCustomerFragment.getActivity()).get(CustomerViewModel.class).getCustomerBehaviorSubject())
                        .zipWith(DataManager.getInstance().getColumnsByType(0)
                                , (customer, columns1) -> new CustomerEditInfo(customer, columns1))
                ,
                (customerEditCustomerFragment, customerEditInfo) -> {
                    // mCustomer must be set before the permission request starts, because that
                    // request's callback passes mCustomer to showManagerText.
                    mCustomer = customerEditInfo.mCustomer;
                    start(REQUEST_USER_PERMISSION);
                    customerEditCustomerFragment.showEditView(customerEditInfo.mCustomer, customerEditInfo.mColumns);
                    start(REQUEST_INPUT_SETTING);
                },
                (customerEditCustomerFragment, throwable) -> {
                    // Input settings are still requested when the customer or column load fails,
                    // so the form settings load either way.
                    handleError().call(customerEditCustomerFragment, throwable);
                    start(REQUEST_INPUT_SETTING);

                });

        restartableFirst(REQUEST_INPUT_SETTING,
                () -> DataManager.getInstance().getInputSetting(1)
                , (customerEditCustomerFragment, integers) -> customerEditCustomerFragment.showInputSetting(integers), handleError());

        //来源
        restartableFirstPro(REQUEST_CUSTOMER_SOURCE, () -> DataManager.getInstance().getCustomerSource()
                , (customerEditCustomerFragment, customerSources) -> customerEditCustomerFragment.showCustomerSourceDialog(customerSources));

        restartableFirstPro(REQUEST_CUSTOMER_TYPE, () -> DataManager.getInstance().getCustomerType()
                , (customerEditCustomerFragment, customerTypes) -> customerEditCustomerFragment.showCustomerTypeDialog(customerTypes));

        restartableFirst(REQUEST_USER_PERMISSION, () -> DataManager.getInstance().getUserPermissions(), (customerEditCustomerFragment, userPermission) ->
                customerEditCustomerFragment.showManagerText(mCustomer, userPermission), handleError());

    }

    /**
     * Joins paths with a trailing comma, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,"; an empty
     * list gives "".
     */
    public String getOtherImagePaths(List<String> otherImagePaths) {
        StringBuilder sb = new StringBuilder();
        for (String path : otherImagePaths) {
            sb.append(path).append(",");
        }
        return sb.toString();
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    /**
     * Carries the zipped customer and column list from the stream to the view callback.
     */
    private static class CustomerEditInfo {
        public Customer mCustomer;
        public List<Column> mColumns;

        public CustomerEditInfo(Customer mCustomer, List<Column> mColumns) {
            this.mCustomer = mCustomer;
            this.mColumns = mColumns;
        }
    }


    public Customer getCustomer() {
        return mCustomer;
    }
}
