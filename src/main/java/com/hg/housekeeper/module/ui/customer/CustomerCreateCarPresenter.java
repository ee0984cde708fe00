/*
 * Backs the car-creation screen: it registers numbered background requests and hands their results
 * to CustomerCreateCarFragment, and it holds the car choices and image path that the fragment
 * later reads back. The dynamic-column request for type 1 starts the required-field request when
 * it finishes, whether it succeeds or fails. So required markings are requested only after the
 * column request is done. The insurance request turns the server list into plain names for a
 * picker dialog. The three set methods for vehicle, VIN and plate data each push one non-null
 * value to the fragment on the main thread.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.Insurance;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCreateCarPresenter extends BasePresenter<CustomerCreateCarFragment> {

    /**
     * Ids under which the restartable requests are registered in onCreate; start(id) with the same
     * number runs that request.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 3;
    public static final int REQUEST_INSURANCE = 2;
    public static final int REQUEST_INPUT_SETTING = 4;

    /**
     * Car state kept here so the fragment can read it back; the int ids stay 0 until their setters
     * are called.
     */
    private String mCarArea;
    private int mCarBrandId;
    private int mCarSeriesId;
    private int mCarModeId;
    private String mVehicleLicenseImage;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /* 动态属性请求*/
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () ->
                        DataManager.getInstance().getColumnsByType(1),
                (customerCreateCustomerFragment, columns) -> {
                    // The required-field request is chained here so that it always runs after the
                    // column views have been built.
                    customerCreateCustomerFragment.showEditView(columns);
                    start(REQUEST_INPUT_SETTING);
                }, (customerCreateCarFragment, throwable) -> {
                    // On failure the error is reported through the shared handler, but the
                    // required-field request still starts, so the required markings are still
                    // requested.
                    handleError().call(customerCreateCarFragment, throwable);
                    start(REQUEST_INPUT_SETTING);
                });
        /* 保险公司请求*/
        restartableFirstPro(REQUEST_INSURANCE, () ->
                        DataManager.getInstance().getInsureList().map(listResponse -> {
                            // Keeps only each insurer's name, in server order, so the dialog's
                            // list positions match listResponse.data.
                            List<String> stringList = new ArrayList<>();
                            for (Insurance insurance : listResponse.data) {
                                stringList.add(insurance.mName);
                            }
                            return stringList;
                        }),
                (customerEditCarFragment, stringList) -> customerEditCarFragment.showInsuranceDialog(stringList));

        /*提交时候必填项*/
        restartableFirst(REQUEST_INPUT_SETTING, () ->
                        DataManager.getInstance().getInputSetting(2),
                CustomerCreateCarFragment::showInputSetting, handleError());
    }

    /**
     * Path of the vehicle-licence image, held here and read back through this getter; it is null
     * until set.
     */
    public String getVehicleLicenseImage() {
        return mVehicleLicenseImage;
    }

    public void setVehicleLicenseImage(String vehicleLicenseImage) {
        mVehicleLicenseImage = vehicleLicenseImage;
    }

    public void setCarBrandId(int carBrandId) {
        mCarBrandId = carBrandId;
    }

    public void setCarSeriesId(int carSeriesId) {
        mCarSeriesId = carSeriesId;
    }

    public void setCarModeId(int carModeId) {
        mCarModeId = carModeId;
    }

    public int getCarBrandId() {
        return mCarBrandId;
    }

    public int getCarSeriesId() {
        return mCarSeriesId;
    }

    public int getCarModeId() {
        return mCarModeId;
    }

    public void setCarArea(String carArea) {
        mCarArea = carArea;
    }

    public String getCarArea() {
        return mCarArea;
    }

    public void setVehicleBaseInfo(VehicleBaseInfo vehicleBaseInfo) {
        // A null argument is filtered out, so nothing reaches the fragment; deliverFirst holds the
        // value for the attached view, and the fragment is updated on the main thread.
        Observable.just(vehicleBaseInfo)
                .filter(vehicleBaseInfo1 -> vehicleBaseInfo1 != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((customerCreateCarFragment, vehicleBaseInfo11) ->
                        customerCreateCarFragment.showVehicleBaseInfo(vehicleBaseInfo)));
    }

    /**
     * Same one-shot delivery as setVehicleBaseInfo, used for car-model data found from a VIN.
     */
    public void setVinBaseInfo(CarModelInfo vinBaseInfo) {
        Observable.just(vinBaseInfo).filter(vinBaseInfo1 -> vinBaseInfo1 != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((customerCreateCarFragment, vinBaseInfo11) ->
                        customerCreateCarFragment.showVinBaseInfo(vinBaseInfo)));
    }

    /**
     * Same one-shot delivery for a plate or car code string; null is dropped.
     */
    public void setCarCode(String carCode) {
        Observable.just(carCode).filter(carCode1 -> carCode1 != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((customerCreateCarFragment, carCode11) ->
                        customerCreateCarFragment.showCarCode(carCode)));
    }

    /**
     * Joins the paths with a comma after every entry, the last one included: ["a","b"] gives
     * "a,b,", and an empty list gives "".
     */
    public String getOtherImagePaths(List<String> imagePaths) {
        StringBuilder builder = new StringBuilder();
        for (String s : imagePaths) {
            builder.append(s).append(",");
        }
        return builder.toString();
    }

}
