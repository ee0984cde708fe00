/*
 * Holds the three car tabs (basic info, maintenance info, configuration details) in a ViewPager,
 * with TabLayout showing their titles. initData creates the pages and sets a FragmentPagerAdapter
 * on the child fragment manager, so the pages are children of this fragment.
 */
package com.hg.housekeeper.module.ui.customer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.factory.RequiresPresenter;

/**
 * 客户资料->车资料
 */
@RequiresPresenter(CustomerCarInfoPresenter.class)
public class CustomerCarInfoFragment extends BaseFragment<CustomerCarInfoPresenter> {
    private ViewPager vpContent;
    private TabLayout tabLayout;

    public CustomerCarInfoFragment() {
    }


    public static CustomerCarInfoFragment newInstance() {
        CustomerCarInfoFragment fragment = new CustomerCarInfoFragment();
        return fragment;
    }

    @Override
    public void getExtra() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_carinfo;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void initData() {
        // The order of this array must match titles, since both are indexed by the same page
        // position.
        Fragment[] fragments = new Fragment[]{
                CustomerCarBaseInfoFragment.newInstance(),
                new CustomerCarInfoKeepcycleFragment(),
                new CustomerCarInfoConfigFragment()
        };

        String[] titles = new String[]{
                "基本信息", "保养信息", "配置详情"
        };

        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of 3 is more than the two neighbours any page can have, so all three pages stay
        // alive once created and keep their view model subscriptions through swipes.
        vpContent.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void setListener() {

    }
}
