/*
 * Hosts the customer-edit screen. It has two tabs, customer and car, and a save button in the
 * title bar. The intent extras set the customer id on the presenter and put the CustomerDetail
 * into an activity-scoped CustomerViewModel, which the fragments share. On save, the customer and
 * car are read back from that ViewModel and checked. The column values of both fragments are then
 * passed to CustomerEditInfoPresenter.saveCustomer.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerEditInfoPresenter.class)
public class CustomerEditInfoActivity extends CustomerInfoActivity<CustomerEditInfoPresenter> {


    private static final String KEY_CUSTOMER_DETAIL = "customerDetail";
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_ITEM = "item";

    private int currentItem;

    private CustomerEditCustomerFragment mEditCustomerFragment;
    private CustomerEditCarFragment mEditCarFragment;

    /**
     * Builds the extras that getExtra reads back; the keys here and there must match.
     */
    public static Bundle buildBundle(CustomerDetail detail, int customerId, int currentItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CUSTOMER_DETAIL, detail);
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        bundle.putInt(KEY_ITEM, currentItem);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing tab index opens the customer tab (0); a missing id becomes 0.
        currentItem = getIntent().getIntExtra(KEY_ITEM, 0);
        int customerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        getPresenter().setCustomerId(customerId);
        CustomerDetail detail = (CustomerDetail) getIntent().getSerializableExtra(KEY_CUSTOMER_DETAIL);
        // The detail goes into the activity's ViewModel so both fragments and the save handler
        // work on the same objects.
        ViewModelProviders.of(this).get(CustomerViewModel.class).setCustomerDetail(detail);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_info)
                .setRightText(R.string.customer_title_edit_save)
                .setOnRightClickListener(v -> {
                    // The detail is read back at click time, so it holds whatever edits the
                    // fragments wrote into it.
                    CustomerViewModel viewModel = ViewModelProviders.of(this).get(CustomerViewModel.class);
                    CustomerDetail detail = viewModel.getCustomerDetail();

                    Customer customer = detail.mCustomer;
                    CustomerCar customerCar = detail.mCustomerCar;
                    // The plate is trimmed first, so " A " counts as one character and is
                    // rejected.
                    if (customerCar.mCarCode.trim().length() < 2) {
                        ToastUtil.showToast("车牌号请至少输入两位");
                    } else {
                        //加载中
                        showLoadingDialog();
                        getPresenter().saveCustomer(customer, customerCar, getColumns());
                    }

                });
    }


    /**
     * Customer columns come first, then car columns.
     */
    private List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        columns.addAll(mEditCustomerFragment.getColumns());
        columns.addAll(mEditCarFragment.getColumns());
        return columns;
    }

    @Override
    protected void initData() {
        final String[] titles = new String[]{getString(R.string.customer_tab_customer), getString(R.string.customer_tab_car)};
        // The fields are set here, but instantiateItem below may replace them.
        final Fragment[] fragments = new Fragment[]{
                mEditCustomerFragment = CustomerEditCustomerFragment.newInstance(getPresenter().getCustomerId()),
                mEditCarFragment = CustomerEditCarFragment.newInstance()
        };

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation FragmentPagerAdapter returns the restored fragments instead of
                // calling getItem. Re-pointing the fields keeps getColumns reading the fragments
                // that are actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    mEditCustomerFragment = (CustomerEditCustomerFragment) fragment;
                } else {
                    mEditCarFragment = (CustomerEditCarFragment) fragment;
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
        mTabLayout.setupWithViewPager(vpContent);

        // The summary rows of the shared layout are not used on the edit screen.
        llTop.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);

        vpContent.setCurrentItem(currentItem);
    }
}
