/*
 * Shows employee rankings in three swipeable pages, for the current month, the current year and
 * all time, plus a right-side drawer listing stores. initData builds the three EmpRankFragment
 * pages with the logged-in store id and asks EmpRankPresenter for the store list, which comes back
 * through addStores. Tapping a store in the drawer pushes its id into every page's presenter and
 * reloads the pages. A confirmed cash-out returned from ExtractCashActivity also reloads every
 * page. The tab buttons and the pager stay in step through the page change listener and
 * setTabSelect.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.module.rewardrecord.RewardRecordActivity;
import com.bramevan.evaluationsystem.modulebase.base.BaseFragmentActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpRankPresenter.class)
public class EmpRankActivity extends BaseFragmentActivity_evl<EmpRankPresenter> {

    private TextView tvRightText;
    private ViewPager viewPager;
    private Button btnCurMonth, btnCurYear, btnAll;

    /**
     * The index matches both the pager position and the fragment's timeType (0 month, 1 year, 2
     * all). instantiateItem replaces the entries so that they point at the fragments actually
     * attached to the pager.
     */
    private EmpRankFragment[] fragments;

    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    /**
     * Holds one TextView per store, each tagged with its store id. selectStore casts every child
     * to TextView, so only TextViews may be added here.
     */
    private LinearLayout layoutStores;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_rank;
    }

    @Override
    protected void initView() {
        tvRightText = (TextView) findView(R.id.tvRightText);
        btnCurMonth = (Button) findView(R.id.btnCurMonth);
        btnCurYear = (Button) findView(R.id.btnCurYear);
        btnAll = (Button) findView(R.id.btnAll);
        viewPager = (ViewPager) findView(R.id.viewPager);

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the opened drawer clickable lets it consume taps, so they do not fall
                // through to the pager beneath it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);

        // The drawer is sized to 60% of the screen width, and the cast to int truncates; for
        // example, a screen 1080 px wide gives a 648 px drawer.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        rlDrawer.setLayoutParams(params);

    }

    @Override
    protected void initData() {
        // The logged-in user's store id is the starting group for all three pages. Picking another
        // store in the drawer replaces it later.
        String gourpId = UserManager_evl.getInstance().getLoginInfo().storeId;

        fragments = new EmpRankFragment[]{
                EmpRankFragment.newInstance(0, gourpId),
                EmpRankFragment.newInstance(1, gourpId),
                EmpRankFragment.newInstance(2, gourpId)};

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the pager reattaches the restored fragment, so keep that one.
                Object item = super.instantiateItem(container, position);
                // Keeping the array in step means that selectStore and onActivityResult refresh
                // the fragments on screen, not the unattached instances built in initData.
                fragments[position] = (EmpRankFragment) item;
                return item;
            }
        });
        viewPager.setCurrentItem(0);
        // With three pages and a limit of 3, every page stays created, so the loops over fragments
        // can reach each page's presenter.
        viewPager.setOffscreenPageLimit(3);
        setTabSelect(0);

        // The store list arrives later, when EmpRankPresenter calls addStores.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Appends one entry per store. The entry whose id matches the logged-in store starts selected
     * and uses p1, which has no top margin. Every other entry uses p2, which has a 24 pt top
     * margin.
     */
    public void addStores(List<ApplicationStore> listData) {
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(EmpRankActivity.this, 64));
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(EmpRankActivity.this, 64));
        p2.topMargin = (int) RudenessScreenHelper.pt2px(EmpRankActivity.this, 24);

        for (ApplicationStore aStore : listData) {
            TextView tv = new TextView(EmpRankActivity.this);
            // The store id is kept as a string tag, and selectStore reads it back as the new group
            // id.
            tv.setTag(aStore.mId + "");
            tv.setText(aStore.mStoreName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 30);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(view -> selectStore(tv));

            // mId is converted with String.valueOf so that it can be compared to the storeId
            // string from the login info.
            if (String.valueOf(aStore.mId).equals(UserManager_evl.getInstance().getLoginInfo().storeId)) {
                layoutStores.addView(tv, p1);
                setButtonSelectStyle(tv, true);
            } else {
                layoutStores.addView(tv, p2);
                setButtonSelectStyle(tv, false);
            }
        }
    }

    @Override
    protected void setListener() {
        ClickView(tvRightText).subscribe(o -> LaunchUtil.launchActivity(EmpRankActivity.this, RewardRecordActivity.class));
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.ivBroadside).subscribe(aVoid -> drawerLayout.openDrawer(Gravity.RIGHT));
        // Each button only moves the pager. The page change listener below then restyles the
        // buttons, so swiping and tapping share one styling path.
        ClickView(btnCurMonth).subscribe(o -> viewPager.setCurrentItem(0));
        ClickView(btnCurYear).subscribe(o -> viewPager.setCurrentItem(1));
        ClickView(btnAll).subscribe(o -> viewPager.setCurrentItem(2));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelect(position);
            }
        });
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExtractCashActivity is launched from a fragment row through the host activity's
        // startActivityForResult, so its result lands here. A confirmed cash-out changes balances,
        // so every page reloads.
        if (requestCode == ExtractCashActivity.REQUEST_CODE_CASH && resultCode == RESULT_OK) {
            for (EmpRankFragment fragment : fragments) {
                fragment.requestRefreshData(true);
            }
        }
    }

    /**
     * Resets all three buttons to the unselected look, then highlights only the one matching tag.
     * A tag outside 0 to 2 leaves all three unselected.
     */
    private void setTabSelect(int tag) {
        btnCurMonth.setBackgroundResource(R.drawable.bg_btn_left_not_select);
        btnCurMonth.setTextColor(Color.parseColor("#ffffff"));
        btnCurYear.setBackgroundResource(R.drawable.bg_btn_middle_not_select);
        btnCurYear.setTextColor(Color.parseColor("#ffffff"));
        btnAll.setBackgroundResource(R.drawable.bg_btn_right_not_select);
        btnAll.setTextColor(Color.parseColor("#ffffff"));

        if (tag == 0) {
            btnCurMonth.setBackgroundResource(R.drawable.bg_btn_left_select);
            btnCurMonth.setTextColor(Color.parseColor("#FF5C1A"));
        } else if (tag == 1) {
            btnCurYear.setBackgroundResource(R.drawable.bg_btn_middle_select);
            btnCurYear.setTextColor(Color.parseColor("#FF5C1A"));
        } else if (tag == 2) {
            btnAll.setBackgroundResource(R.drawable.bg_btn_right_select);
            btnAll.setTextColor(Color.parseColor("#FF5C1A"));
        }
    }

    /**
     * Clears the selection on every drawer entry and marks the tapped one. It then points each
     * page's presenter at that store id, reloads each page and closes the drawer.
     */
    private void selectStore(TextView tv) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            TextView tvStore = (TextView) layoutStores.getChildAt(i);
            setButtonSelectStyle(tvStore, false);
        }
        setButtonSelectStyle(tv, true);
        for (EmpRankFragment fragment : fragments) {
            fragment.getPresenter().setGroupId(tv.getTag() + "");
            fragment.requestRefreshData(true);
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * The selected and unselected styles swap background and text colour, so exactly the entries
     * passed true look highlighted.
     */
    private void setButtonSelectStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_ff6910_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_fff7f2_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ff6910"));
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
