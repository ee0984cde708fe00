/*
 * Loads the car brand list for CarBrandListActivity through a Nucleus restartable keyed by
 * REQUEST_CAR_BRAND_LIST. The request runs on an io thread and its result is delivered on the main
 * thread. The activity starts it from initData and from the retry button.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarBrandListPresenter extends BasePresenter<CarBrandListActivity> {

    public static final int REQUEST_CAR_BRAND_LIST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_CAR_BRAND_LIST,
                () -> DataManager.getInstance().getCarBrandList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (carBrandListActivity, listResponse) -> {
                    // A failed response and a successful but empty one both show the retry page,
                    // so showListItems is only given a non-empty list.
                    if (!listResponse.isSuccess() || listResponse.data.size() == 0) {
                        carBrandListActivity.showLoadingRetry(listResponse.code, listResponse.msg);
                    } else {
                        carBrandListActivity.showListItems(false, listResponse.data);
                    }
                },
                (carBrandListActivity, throwable) -> {
                    // Thrown errors, such as network failures, go to the base view's showError
                    // instead of the retry page.
                    carBrandListActivity.showError(throwable);
                });
    }
}
