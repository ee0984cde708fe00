/*
 * Runs the customer lookup and the car-replacement request for VehicleVideoResultActivity. The
 * lookup is a restartable keyed by REQUEST_GET_CUSTOMER whose factory reads the keyword field, so
 * getCustomer sets keyword before starting it. The first match is kept in mCustomerInfo, which the
 * activity reads through getCustomerInfo. Replacement chains an image upload into the replace
 * call.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.data.model.UpLoadFileType;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VehicleVideoResultPresenter extends BasePresenter<VehicleVideoResultActivity> {

    private static final int REQUEST_GET_CUSTOMER = 1;
    private CustomerInfo mCustomerInfo;

    /**
     * Saved by Icepick with the presenter state, so a lookup restarted after recreation searches
     * the same plate.
     */
    @State
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory runs on each start and reads keyword at that moment; restartableFirst
        // delivers only the first response to the attached view.
        restartableFirst(REQUEST_GET_CUSTOMER,
                () -> DataManager.getInstance()
                        .getCustomerListByCode(keyword, null, null, null),
                (videoResultActivity, listResponse) -> {
                    // Only the first match is kept; an empty list clears any earlier match, so the
                    // activity's detail filter blocks again.
                    if (!listResponse.isListEmpty()) {
                        mCustomerInfo = listResponse.data.get(0);
                        videoResultActivity.getCustomerSuccess();
                    } else {
                        mCustomerInfo = null;
                        videoResultActivity.getCustomerFailed();
                    }
                }, handleError());
    }

    public void replaceCustomerCar(int customerId, String carCode, String ownerAddress, String owner, String factoryCode,
                                   String carFrame, String carEngineNo, String buyCarTime, String picturePath) {
        // The string returned by the upload becomes the picture argument of the replace request.
        // deliverFirst holds the single result until a view is attached.
        add(DataManager.getInstance()
                .uploadPic(UpLoadFileType.VEHICLE_LICENCE, new File(picturePath))
                .flatMap(s -> DataManager.getInstance()
                        .replaceCustomerCar(customerId, carCode, ownerAddress, owner,
                                factoryCode, carFrame, carEngineNo, buyCarTime, s))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((vehicleVideoResultActivity, response) -> {
                    vehicleVideoResultActivity.closeLoadingDialog();
                    vehicleVideoResultActivity.replaceSuccess(response, customerId);
                }, handleError())));
    }

    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    public void getCustomer(String keyword) {
        // Must be assigned before start, because the restartable's factory reads this field rather
        // than taking a parameter.
        this.keyword = keyword;
        start(REQUEST_GET_CUSTOMER);
    }

    public String getKeyword() {
        return keyword;
    }
}
