/*
 * Hosts a pager with scrolling turned off, whose pages are AffairDataFragment instances built from
 * the time type and store id given to newInstance. getExtra reads the arguments, initView finds
 * the pager, and initData creates the pages and the adapter, so vpContent must exist before
 * initData runs. refreshChanged forwards a new time type and store id to every page.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class AffairWrapFragment extends BaseFragment {

    private static final String KEY_STORE_ID = "storeId";
    public static final String KEY_TIME_TYPE = "timeType";
    protected NoScrollViewPager vpContent;

    /**
     * Filled in initData. refreshChanged loops over it, so that call needs initData to have run
     * first.
     */
    private Fragment[] fragments;
    private AffairActivity.TimeType timeType;
    private int storeId;

    public static AffairWrapFragment newInstance(AffairActivity.TimeType month,int storeId){
        AffairWrapFragment fragment = new AffairWrapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_TYPE, month);
        bundle.putInt(KEY_STORE_ID,storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        storeId = getArguments().getInt(KEY_STORE_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_base;
    }

    @Override
    protected void initView() {
        vpContent = (NoScrollViewPager)findViewById(R.id.vpContent);
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // The array holds a single page, created with 0 as its third argument.
        fragments = new Fragment[]{
                AffairDataFragment.newInstance(timeType,storeId,0),
        };
        vpContent.setOffscreenPageLimit(2);
        // getItem returns the prebuilt instances rather than new ones, so refreshChanged reaches
        // the same fragments the adapter shows.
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
                return "";
            }
        });
        vpContent.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
    }

    public void refreshChanged(AffairActivity.TimeType month,int storeId){
        for(Fragment fragment:fragments){
            // Each element is cast to AffairDataFragment, so only that type may be put in the
            // array.
            AffairDataFragment adf = (AffairDataFragment) fragment;
            adf.refreshChanged(month,storeId);
        }
    }

}
