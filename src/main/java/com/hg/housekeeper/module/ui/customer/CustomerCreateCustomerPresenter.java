/*
 * Runs the new-customer form's background requests and keeps state that the form reads back when
 * it is saved. The column request for type 0 goes first, and the required-field request for type 1
 * runs after it, even if it fails. The source and type requests are started by the fragment on tap
 * and open selection dialogs. Licence data passed into the fragment is handed back to it through a
 * one-shot delivery once a view is attached.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

import rx.Observable;

public class CustomerCreateCustomerPresenter extends BasePresenter<CustomerCreateCustomerFragment> {

    /**
     * Request ids: the fragment starts 1 itself, 3 and 4 on tap, and 2 is started here.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 1;
    public static final int REQUEST_INPUT_SETTING = 2;
    public static final int REQUEST_CUSTOMER_SOURCE = 3;
    public static final int REQUEST_CUSTOMER_TYPE = 4;
    /**
     * Ids of the chosen customer source and type; they are 0 until the dialogs set them.
     */
    private int mCustomerSourceId;
    private int mCustomerTypeId;

    public String mDrivingLicenseImage;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /* 动态属性请求*/
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () ->
                        DataManager.getInstance().getColumnsByType(0),
                (customerCreateCustomerFragment, columns) -> {
                    customerCreateCustomerFragment.showEditView(columns);
                    start(REQUEST_INPUT_SETTING);
                }, (customerCreateCustomerFragment, throwable) -> start(REQUEST_INPUT_SETTING));

        /*提交时候必填项*/
        restartableFirst(REQUEST_INPUT_SETTING, () ->
                        DataManager.getInstance().getInputSetting(1),
                CustomerCreateCustomerFragment::showInputSetting, handleError());
        /*客户来源请求*/
        restartableFirstPro(REQUEST_CUSTOMER_SOURCE, () ->
                        DataManager.getInstance().getCustomerSource(),
                CustomerCreateCustomerFragment::showCustomerSourceDialog);
        /*客户类型请求*/
        restartableFirstPro(REQUEST_CUSTOMER_TYPE, () ->
                        DataManager.getInstance().getCustomerType(),
                CustomerCreateCustomerFragment::showCustomerTypeDialog);
    }

    public String getDrivingLicenseImage() {
        return mDrivingLicenseImage;
    }

    public void setDrivingLicenseImage(String drivingLicenseImage) {
        mDrivingLicenseImage = drivingLicenseImage;
    }

    /**
     * Same joining as in the car presenter: a comma follows each path, so ["x"] gives "x," and an
     * empty list gives "".
     */
    public String getOtherImagePaths(List<String> imagePaths) {
        StringBuilder builder = new StringBuilder();
        for (String imagePath : imagePaths) {
            builder.append(imagePath).append(",");
        }
        return builder.toString();
    }

    public void setLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        // Null licence info is dropped; otherwise it is delivered once to the attached fragment.
        // No schedulers are set, so the chain runs on the calling thread.
        Observable.just(licenseBaseInfo)
                .filter(licenseEvent1 -> licenseEvent1 != null)
                .compose(deliverFirst())
                .subscribe(split((customerCreateCustomerFragment, licenseBaseInfo1) ->
                        customerCreateCustomerFragment.showLicenseBaseInfo(licenseBaseInfo1)));
    }

    public void setCustomerSourceId(int customerSourceId) {
        mCustomerSourceId = customerSourceId;
    }

    public int getCustomerSourceId() {
        return mCustomerSourceId;
    }

    public void setCustomerTypeId(int customerTypeId) {
        mCustomerTypeId = customerTypeId;
    }

    public int getCustomerTypeId() {
        return mCustomerTypeId;
    }
}
