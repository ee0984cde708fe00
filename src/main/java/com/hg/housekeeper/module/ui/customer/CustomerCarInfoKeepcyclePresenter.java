/*
 * Loads keepcycle data through the restartable REQUEST_KEEPCYCLE. A result goes to the fragment's
 * setAdapter and an error goes to showErrorPage. carModeId is an Icepick @State field, so the
 * retry overload still has the id after the presenter is restored.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

public class CustomerCarInfoKeepcyclePresenter extends BasePresenter<CustomerCarInfoKeepcycleFragment> {
    private static final int REQUEST_KEEPCYCLE =1 ;
    @State
    public int carModeId;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads carModeId when the request starts, so the field must be set before
        // start is called.
        restartableFirst(REQUEST_KEEPCYCLE, () -> {
            return DataManager.getInstance().getCarkeepCycle(carModeId);
        }, (customerCarInfoKeepcycleFragment, listResponse) -> {
            customerCarInfoKeepcycleFragment.setAdapter(listResponse);
        }, (customerCarInfoKeepcycleFragment, throwable) -> {
            customerCarInfoKeepcycleFragment.showErrorPage(ErrorThrowable.convertError(throwable));
        });
    }

    public void requestCarkeepcycle(int carModeId) {
        // The id is stored before the start so that the factory and later retries both use it.
        this.carModeId=carModeId;
        start(REQUEST_KEEPCYCLE);
    }

    public void requestCarkeepcycle() {
        requestCarkeepcycle(carModeId);
    }
}
