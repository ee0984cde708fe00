/*
 * Backs the recognition-result screen with two server operations: a keyword customer lookup and a
 * replace of an existing customer. The lookup is a restartable request whose keyword is kept as
 * Icepick state, so it can rerun after the presenter is recreated. Its result list is cached here
 * for the activity's click handlers. Replacing first uploads the licence image, then passes the
 * upload result into the replace call.
 */
package com.hg.housekeeper.module.ui.identify.license;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.data.model.UpLoadFileType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LicenseVideoResultPresenter extends BasePresenter<LicenseVideoResultActivity> {

    private static final int REQUEST_GET_CUSTOMER = 1;

    /**
     * Holds only a non-empty lookup result; it is null before any result and after an empty one.
     */
    private List<CustomerInfo> mCustomerInfos;
    /**
     * Read by the restartable factory each time the lookup starts, so it must be set before
     * start().
     */
    @State
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_GET_CUSTOMER, () ->
                        DataManager.getInstance().getCustomerListByCode(keyword, null, null, null)
                , (licenseVideoResultActivity, listResponse) -> {
                    // An empty result clears the stored list, so the detail and overwrite buttons
                    // stay filtered out.
                    if (!listResponse.isListEmpty()) {
                        mCustomerInfos = listResponse.data;
                        licenseVideoResultActivity.getCustomerSuccess();
                    } else {
                        mCustomerInfos = null;
                        licenseVideoResultActivity.getCustomerFailed();
                    }
                },handleError());
    }

    public void replaceCustomer(int customerId,String name, String customerAddress, int sex, String birthday,
                                String nameCode, String picturePath){
        // The upload's emitted value becomes the picture argument of replaceCustomer, so the
        // replace runs only after a successful upload. deliverFirst hands the first result to the
        // attached view.
        add(DataManager.getInstance().uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(picturePath))
                .flatMap(s -> DataManager.getInstance().replaceCustomer(customerId, name,
                        customerAddress,sex, birthday, nameCode, s))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((licenseVideoResultActivity, response) -> {
                    licenseVideoResultActivity.closeLoadingDialog();
                    licenseVideoResultActivity.replaceSuccess(response,customerId);
                },handleError())));
    }

    /**
     * Each call overwrites the keyword and restarts the request, so overlapping typing lookups end
     * up using the latest name.
     */
    public void getCustomer(String keyword) {
        this.keyword = keyword;
        start(REQUEST_GET_CUSTOMER);
    }

    public List<CustomerInfo> getCustomerInfos() {
        return mCustomerInfos;
    }

    public String getKeyword() {
        return keyword;
    }
}
