/*
 * Loads the configuration list for a car model id through DataManager and sends the result, or the
 * error converted to ErrorThrowable, to CustomerCarInfoConfigFragment. carModeId is saved and
 * restored by Icepick, so the no-argument request repeats the last id.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

public class CustomerCarInfoConfigPresenter extends BasePresenter<CustomerCarInfoConfigFragment> {
    private static final int REQUEST_CAR_CONFIG = 1;

    @State
    private int carModeId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads carModeId each time the request starts, not when it is registered
        // here.
        restartableFirst(REQUEST_CAR_CONFIG,
                () -> DataManager.getInstance().getCarConfig(carModeId),
                (customerCarInfoConfigFragment, configs) -> customerCarInfoConfigFragment.showAdapter(configs),
                (customerCarInfoConfigFragment, throwable) -> customerCarInfoConfigFragment.showErrorPage(ErrorThrowable.convertError(throwable))
        );
    }

    public void requestCarInfoConfig(int carModeId) {
        // The id must be stored before start, because start runs the factory that reads it.
        this.carModeId = carModeId;
        start(REQUEST_CAR_CONFIG);
    }

    public void requestCarInfoConfig() {
        requestCarInfoConfig(carModeId);
    }
}
