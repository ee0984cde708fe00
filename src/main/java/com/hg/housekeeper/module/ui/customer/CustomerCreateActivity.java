/*
 * Customer creation screen built on CustomerInfoActivity. A two-tab pager holds a customer form
 * fragment and a car form fragment. The forms are prefilled from whichever extra launched the
 * screen: a VIN model, a vehicle record, a license record or a plain car code. getExtra hands all
 * four extras to the presenter, and initData reads them back to build the fragments. Saving
 * collects the customer, the car and both tabs' custom columns, moves the plate's first character
 * into the area field, and calls the presenter. createCustomerSuccess opens the detail screen for
 * the new id and closes this one.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCreatePresenter.class)
public class CustomerCreateActivity extends CustomerInfoActivity<CustomerCreatePresenter> {

    /**
     * Each buildBundle overload sets only one of these keys, so getExtra gets null for the other
     * three.
     */
    private static final String KEY_VIN = "vin";
    private static final String KEY_VEHICLE = "vehicle";
    private static final String KEY_LICENSE = "license";
    private static final String KEY_CAR_CODE = "carCode";

    /**
     * These fields are read directly by the save button. The pager adapter in initData reassigns
     * them when it attaches fragments.
     */
    private CustomerCreateCustomerFragment mCreateCustomerFragment;
    private CustomerCreateCarFragment mCreateCarFragment;

    public static Bundle buildBundle(CarModelInfo vinInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VIN, vinInfo);
        return bundle;
    }

    public static Bundle buildBundle(VehicleBaseInfo vehicleBaseInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VEHICLE, vehicleBaseInfo);
        return bundle;
    }

    public static Bundle buildBundle(LicenseBaseInfo licenseBaseInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LICENSE, licenseBaseInfo);
        return bundle;
    }

    public static Bundle buildBundle(String carCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAR_CODE, carCode);
        return bundle;
    }

    @Override
    public void getExtra() {
        CarModelInfo vinInfo = (CarModelInfo) getIntent().getSerializableExtra(KEY_VIN);
        VehicleBaseInfo vehicleBaseInfo = (VehicleBaseInfo) getIntent().getSerializableExtra(KEY_VEHICLE);
        LicenseBaseInfo licenseBaseInfo = (LicenseBaseInfo) getIntent().getSerializableExtra(KEY_LICENSE);
        String carCode = getIntent().getStringExtra(KEY_CAR_CODE);
        // All four values are passed on, nulls included. initData reads them back from the
        // presenter to build the fragments.
        getPresenter().setCarCode(carCode);
        getPresenter().setLicenseBaseInfo(licenseBaseInfo);
        getPresenter().setVehicleBaseInfo(vehicleBaseInfo);
        getPresenter().setVinBaseInfo(vinInfo);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_info)
                .setRightText(R.string.customer_title_edit_save)
                .setOnRightClickListener(v -> {
                    Customer customer = mCreateCustomerFragment.getCustomer();
                    CustomerCar customerCar = mCreateCarFragment.getCustomerCar();
                    // Requires at least two characters after trimming: one for the area and at
                    // least one left as the plate code.
                    if (customerCar.mCarCode.trim().length() < 2) {
                        ToastUtil.showToast("车牌号请至少输入两位");
                    } else {
                        // The first character of the code is appended to the area. For example,
                        // area "X" and code "B12345" become area "XB" and code "12345".
                        customerCar.mCarCode_Area = customerCar.mCarCode_Area + customerCar.mCarCode.substring(0, 1);
                        customerCar.mCarCode = customerCar.mCarCode.substring(1);
                        // The loading dialog is shown before the presenter's save call starts.
                        showLoadingDialog();
                        getPresenter().saveCustomer(customer, customerCar, getColumns());
                        // Stores the first character of the combined area as "CarArea". This
                        // happens right after the save call, without waiting for its outcome.
                        SPHelp.setAppParam("CarArea", customerCar.mCarCode_Area.substring(0, 1));
                    }
                });
    }

    /**
     * 获取自定义列
     */
    private List<CustomerDetail.Column> getColumns() {
        // The customer tab's columns come first, followed by the car tab's columns.
        List<CustomerDetail.Column> columnList = new ArrayList<>();
        columnList.addAll(mCreateCustomerFragment.getColumns());
        columnList.addAll(mCreateCarFragment.getColumns());
        return columnList;
    }

    @Override
    protected void initData() {
        // The top and bottom sections inherited from CustomerInfoActivity are hidden on this
        // screen.
        llTop.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mCreateCustomerFragment = CustomerCreateCustomerFragment.newInstance(getPresenter().getLicenseBaseInfo());
        mCreateCarFragment = CustomerCreateCarFragment.newInstance(getPresenter().getVehicleBaseInfo(),
                getPresenter().getVinBaseInfo(), getPresenter().getCarCode());
        String[] titles = {getString(R.string.customer_tab_customer), getString(R.string.customer_tab_car)};
        // Both fragments are built up front and kept in these fields, as the save button reads
        // them directly; the fields then track the instances the pager attaches. The index order
        // must match titles.
        Fragment[] fragments = {mCreateCustomerFragment, mCreateCarFragment};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instances. FragmentPagerAdapter calls this only when no
                // fragment for that position is already in the FragmentManager.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After re-creation, the FragmentManager may return restored fragments instead of
                // the ones built above, so the fields are reassigned here. Position 0 is the
                // customer form, and any other position is the car form.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    mCreateCustomerFragment = (CustomerCreateCustomerFragment) fragment;
                } else {
                    mCreateCarFragment = (CustomerCreateCarFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab labels come from getPageTitle.
        mTabLayout.setupWithViewPager(vpContent);
    }

    /**
     * 新建客户成功
     */
    public void createCustomerSuccess(int customerId) {
        ToastUtil.showToast(R.string.customer_edit_success);
        // Opens the detail screen for the given id and then finishes, so going back from the
        // detail screen does not return to this form.
        LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(customerId));
        finish();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before every finish, including the one after a successful save.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
}
