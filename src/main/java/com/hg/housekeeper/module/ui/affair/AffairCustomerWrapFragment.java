/*
 * Wraps one AffairCustomerFragment in a ViewPager that cannot be swiped, passing it the manager
 * id, customer row and group id. newInstance packs these into the arguments, getExtra reads them
 * back, and initData builds the page array and its adapter. The updateAllData overloads forward a
 * new type value or date limit to each page, so they must be called only after initData has filled
 * fragments.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class AffairCustomerWrapFragment extends BaseFragment {
    protected NoScrollViewPager vpContent;
    private Fragment[] fragments;

    private static final String KEY_MANAGE_ID = "managerId";
    private static final String KEY_CUSTOMER_DATA = "customerData";
    private static final String KEY_GROUP_ID = "groupId";

    private Integer groupId;
    private int manageId;
    private VisitListItem.Rows mData;
    private int customerId;

    public static AffairCustomerWrapFragment newInstance(int manageId, VisitListItem.Rows customer,Integer groupId) {
        AffairCustomerWrapFragment fragment = new AffairCustomerWrapFragment();
        Bundle bundle = new Bundle();
        // putSerializable is used because groupId is a nullable Integer, which putInt cannot hold;
        // the cast on read can therefore yield null.
        bundle.putSerializable(KEY_GROUP_ID,groupId);
        bundle.putInt(KEY_MANAGE_ID, manageId);
        // The customer row travels as a Serializable, so VisitListItem.Rows must stay
        // serializable.
        bundle.putSerializable(KEY_CUSTOMER_DATA, customer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        manageId = getArguments().getInt(KEY_MANAGE_ID);
        mData = (VisitListItem.Rows) getArguments().getSerializable(KEY_CUSTOMER_DATA);
        groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_base;
    }

    @Override
    protected void initView() {

        vpContent = (NoScrollViewPager) findViewById(R.id.vpContent);
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        fragments = new Fragment[]{
                AffairCustomerFragment.newInstance(manageId, mData,groupId)
        };
        vpContent.setOffscreenPageLimit(2);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // The position indexes straight into fragments; getCount keeps it within 0 to
                // length-1.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every page returns an empty title.
                return "";
            }
        });
        vpContent.setCurrentItem(0);
    }


    @Override
    protected void setListener() {

    }


    public void updateAllData(int mValue){
        for (Fragment fragment : fragments) {
            // The cast holds because initData puts only AffairCustomerFragment instances in the
            // array.
            AffairCustomerFragment adf = (AffairCustomerFragment) fragment;
            adf.updateAllData(mValue);
        }
    }

    public void updateAllData(AffairListActivity.LimitDate unLimit){
        for (Fragment fragment : fragments) {
            AffairCustomerFragment adf = (AffairCustomerFragment) fragment;
            adf.updateAllData(unLimit);
        }
    }
}
