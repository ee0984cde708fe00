/*
 * Three-page onboarding pager shown full screen. It records the first-launch time and the SP_GUIDE
 * flag, then lets the user swipe through GuideFragment pages. A drag on the last page that cannot
 * move the pager further opens LoginActivity and closes this activity. The indicator follows the
 * selected page but is hidden.
 */
package com.hg.housekeeper.module.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.IndicatorView;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

import rx.Subscription;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  private ViewPager vp;
  private IndicatorView indicator;

  private Fragment[] fragments;
  private boolean misScrolled;
  private Subscription mSubscription;

  @Override protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override protected void initView() {
    vp = (ViewPager) findViewById(R.id.vp);
    indicator = (IndicatorView) findViewById(R.id.indicator);
  }

  @Override protected void initData() {
    // Stores whole seconds as a string, e.g. 1500000000123 ms is stored as "1500000000".
    SPHelp.setAppParam("SP_FIRST_TIME", System.currentTimeMillis() / 1000 + "");
    // Both values are written before any page is shown, so leaving the guide early still records
    // them.
    SPHelp.setAppParam("SP_GUIDE", false);

    // The page count, 3, comes from this array's length for both the adapter and the indicator.
    fragments = new Fragment[3];
    fragments[0] = GuideFragment.newInstance(GuideFragment.GuideType.GUIDE1);
    fragments[1] = GuideFragment.newInstance(GuideFragment.GuideType.GUIDE2);
    fragments[2] = GuideFragment.newInstance(GuideFragment.GuideType.GUIDE3);

    vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return fragments[position];
      }

      @Override public int getCount() {
        return fragments.length;
      }
    });
    indicator.setCount(fragments.length);
    indicator.setCurrentPosition(0);
    // onPageSelected still updates the indicator's position even though it stays hidden.
    indicator.setVisibility(View.GONE);

    vp.addOnPageChangeListener(this);
  }

  @Override protected void setListener() {

  }

  @Override public StatusBarValue getStatusBar() {
    return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    indicator.setCurrentPosition(position);
  }

  /**
   * A normal swipe goes DRAGGING, then SETTLING, then IDLE, and reaches IDLE with misScrolled
   * true. A drag on the last page that cannot move goes from DRAGGING straight to IDLE, so
   * misScrolled is still false and the login screen opens.
   */
  @Override public void onPageScrollStateChanged(int state) {
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE:
        if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1 && !misScrolled) {
          LaunchUtil.launchActivity(this, LoginActivity.class);
          ActivityAnimation.AnimNone(this);
          finish();
        }
        // Set after every idle, so a later idle without a new drag does not launch again.
        misScrolled = true;
        break;
      case ViewPager.SCROLL_STATE_DRAGGING:
        misScrolled = false;
        break;
      case ViewPager.SCROLL_STATE_SETTLING:
        misScrolled = true;
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
}
