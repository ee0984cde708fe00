/*
 * Loads data for the car edit fragment through three restartable requests keyed by the constants
 * below. The column request combines the car from the activity's CustomerViewModel with columns of
 * type 1. It then caches the car and shows the edit view. On success or failure it starts the
 * input-setting request, so input settings load only after the column request has finished. The
 * insurance request turns the insurance list into names for a dialog, and getOtherImagePaths joins
 * image paths into one string.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Column;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.hg.housekeeper.data.model.Insurance;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditCarPresenter extends BasePresenter<CustomerEditCarFragment> {
    /**
     * Keys for the restartables registered in onCreate; calling start with the same key runs that
     * request.
     */
    public static final int REQUEST_CUSTOMER_COLUMN = 3;
    public static final int REQUEST_INSURANCE = 2;
    public static final int REQUEST_INPUT_SETTING = 4;

    private CustomerCar mCustomerCar;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // view() emits the attached fragment, which gives access to its activity's view model.
        // zipWith pairs the car with the column list into one CustomerEditInfo.
        restartableFirst(REQUEST_CUSTOMER_COLUMN, () -> view()
                .flatMap(customerEditCarFragment -> ViewModelProviders.of(customerEditCarFragment.getActivity()).get(CustomerViewModel.class).getCustomerCarBehaviorSubject())
                .zipWith(DataManager.getInstance().getColumnsByType(1), (customerCar, columns) -> new CustomerEditInfo(customerCar, columns)), (customerEditCarFragment, customerEditInfo) -> {
            mCustomerCar = customerEditInfo.mCustomerCar;
            customerEditCarFragment.showEditView(customerEditInfo.mCustomerCar, customerEditInfo.mColumns);
            // Input settings are requested only after the edit view has been shown.
            start(REQUEST_INPUT_SETTING);
        }, (customerEditCarFragment, throwable) -> {
            handleError().call(customerEditCarFragment, throwable);
            // The error branch also starts the input-setting request, so a failed column load does
            // not block it.
            start(REQUEST_INPUT_SETTING);
        });
        restartableFirstPro(REQUEST_INSURANCE, () -> DataManager.getInstance().getInsureList()
                .map(listResponse -> {
                    List<String> strings = new ArrayList<String>();
                    for (Insurance insurance : listResponse.data) {
                        strings.add(insurance.mName);
                    }
                    return strings;
                })
            , (customerEditCarFragment, strings) -> customerEditCarFragment.showInsuranceDialog(strings));

        restartableFirst(REQUEST_INPUT_SETTING, () -> DataManager.getInstance().getInputSetting(2),
                (customerEditCarFragment, strings) -> customerEditCarFragment.showInputSetting(strings)
                , handleError());
    }

    /**
     * Joins the paths with a trailing comma, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,", and an
     * empty list gives "". This is the same format saveCustomer writes.
     */
    public String getOtherImagePaths(List<String> imagePathList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String imagePath : imagePathList) {
            stringBuilder.append(imagePath).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Carries the car and its columns together so zipWith can emit them as one result.
     */
    private static class CustomerEditInfo {
        public CustomerCar mCustomerCar;
        public List<Column> mColumns;

        public CustomerEditInfo(CustomerCar customerCar, List<Column> columns) {
            mCustomerCar = customerCar;
            mColumns = columns;
        }
    }

    /**
     * Returns null until the column request has delivered.
     */
    public CustomerCar getCustomerCar() {
        return mCustomerCar;
    }
}
