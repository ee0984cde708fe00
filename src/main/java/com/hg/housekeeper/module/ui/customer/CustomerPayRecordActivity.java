/*
 * Shows a customer's payment records in three tabs. Consumption and recharge pages are built from
 * the customer id, and the middle page from the VIN. Both come from the intent extras.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.adapter.HomePageAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class CustomerPayRecordActivity extends BaseActivity {

    /**
     * The extra keys must match between buildBundle and getExtra.
     */
    private static final String KEY_CUSTOMER_ID = "mCustomerId";
    private static final String KEY_CUSTOMER_VIN = "customerVin";
    //ui
    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private int mCustomerId;
    private String mVin;

    public static Bundle buildBundle(int customerId, String vin) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        bundle.putString(KEY_CUSTOMER_VIN, vin);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing id becomes 0 and a missing VIN becomes null.
        mCustomerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        mVin = getIntent().getStringExtra(KEY_CUSTOMER_VIN);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_pay_recorder);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_payrecord;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);

    }

    @Override
    protected void initData() {
        // Titles come from a resource array, so its order must match the fragments: consumption,
        // then VIN-based record, then recharge.
        String[] titles = getResources().getStringArray(R.array.pay_recorder_titles);
        Fragment[] fragments = new Fragment[]{
                CustomerRecordConsumeFragment.newInstance(mCustomerId),
                CustomerRecordCountryFragment.newInstance(mVin),
                CustomerRecordRechargeFragment.newInstance(mCustomerId)
        };
        // The fragments and titles are passed to HomePageAdapter as parallel arrays.
        HomePageAdapter adapter = new HomePageAdapter(getSupportFragmentManager(), fragments, titles);
        vpContent.setAdapter(adapter);

        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void setListener() {

    }
}
