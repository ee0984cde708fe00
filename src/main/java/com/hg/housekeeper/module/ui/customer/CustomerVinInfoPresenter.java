/*
 * Fetches car model details for one VIN and shows them on the activity. setVin must be called
 * before requestVinBaseInfo, because the request reads mVin only when it runs. The result is
 * stamped with that VIN and kept for getCarModelInfo.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.zt.baseapp.module.base.BasePresenter;

public class CustomerVinInfoPresenter extends BasePresenter<CustomerVinInfoActivity> {
    private static int REQUEST_CAR_MODEL_INFO = 2;

    private String mVin;
    private CarModelInfo mCarModelInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_CAR_MODEL_INFO, () -> {
            return DataManager.getInstance().getCarModelInfo(null, mVin);
        }, (customerVinInfoActivity, carModelInfo) -> {
            // Copies the queried VIN onto the result, so anyone reading mCarModelInfo later knows
            // which VIN it belongs to.
            carModelInfo.mVin = mVin;
            mCarModelInfo = carModelInfo;
            customerVinInfoActivity.showVinInfo(carModelInfo);
        }, handleError());
    }

    public void requestVinBaseInfo() {
        start(REQUEST_CAR_MODEL_INFO);
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public CarModelInfo getCarModelInfo() {
        return mCarModelInfo;
    }
}
