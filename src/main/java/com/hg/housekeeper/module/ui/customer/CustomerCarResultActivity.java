/*
 * Keyword search screen for cars, with brand, series and model tabs in a ViewPager. Each tab is a
 * CustomerCarResultListFragment. getExtra gives the keyword from the intent to the presenter, and
 * the title bar shows it. The title bar's right click posts a SearchEvent so that the list
 * fragments query again. initData asks the presenter for requestPortPermission. showContent builds
 * the pages and adds the model tab only when its flag is true. CarSearchNum events fill in the tab
 * counts and may switch pages. When a result-returning screen comes back with RESULT_OK, the
 * activity passes RESULT_OK up and finishes.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.CarSearchNum;
import com.hg.housekeeper.data.event.SearchEvent;
import com.hg.housekeeper.module.titlebar.SearchTitleBar;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CustomerCarResultPresenter.class)
public class CustomerCarResultActivity extends BaseActivity<CustomerCarResultPresenter> {
    private static final String KEY_WORD = "keyword";
    private ViewPager vpContent;
    private View llBrand;
    private View llMode;
    private View llSeries;
    private TextView tvBrandNum;
    private TextView tvModelNum;
    private TextView tvSeriesNum;

    /**
     * Extras for starting this activity. getExtra reads KEY_WORD back from the intent.
     */
    public static Bundle buildBundle(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyword);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String keyword = getIntent().getStringExtra(KEY_WORD);
        getPresenter().setKeyword(keyword);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SearchTitleBar.class)
                .setTitle(getPresenter().getKeyword())
                .setOnRightClickListener(view -> {
                    // The search title bar carries the typed text in the clicked view's tag.
                    String keyword = view.getTag().toString();
                    // An empty keyword only shows a toast and posts no SearchEvent.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast("请输入关键字搜索");
                    } else {
                        EventBus.getDefault().post(new SearchEvent(keyword));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_carresult;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        llBrand = findViewById(R.id.llBrand);
        llSeries = findViewById(R.id.llSeries);
        llMode = findViewById(R.id.llMode);
        tvBrandNum = (TextView) findViewById(R.id.tvBrandNum);
        tvSeriesNum = (TextView) findViewById(R.id.tvSeriesNum);
        tvModelNum = (TextView) findViewById(R.id.tvModelNum);
        // The brand tab starts highlighted to match page 0.
        llBrand.setSelected(true);
    }

    @Override
    protected void initData() {
        getPresenter().requestPortPermission();
    }

    public void showContent(boolean isNewCarTypeDb) {
        llMode.setVisibility(isNewCarTypeDb ? View.VISIBLE : View.GONE);

        // All three fragments are built in every case. When isNewCarTypeDb is false, getCount
        // hides the last one, the model tab.
        CustomerCarResultListFragment[] customerCarResultListFragments = new CustomerCarResultListFragment[]{CustomerCarResultListFragment
                .newInstance(CustomerCarResultListFragment.SearchType.BRAND, getPresenter().getKeyword()),
                CustomerCarResultListFragment.newInstance(CustomerCarResultListFragment.SearchType.SERIES, getPresenter().getKeyword()),
                CustomerCarResultListFragment.newInstance(CustomerCarResultListFragment.SearchType.MODEL, getPresenter().getKeyword())};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return customerCarResultListFragments[position];
            }

            @Override
            public int getCount() {
                // With isNewCarTypeDb false this gives 3 - 1 = 2 pages, brand and series.
                return customerCarResultListFragments.length-(isNewCarTypeDb?0:1);
            }
        });
        // A limit of 2 with three pages, or 3 with two pages, keeps every page alive. Each hidden
        // list therefore keeps its data and stays subscribed to SearchEvent.
        vpContent.setOffscreenPageLimit(isNewCarTypeDb ? 2 : 3);
    }

    @Override
    protected void setListener() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab highlight follows the current page: 0 is brand, 1 is series, 2 is model.
                llBrand.setSelected(position == 0);
                llSeries.setSelected(position == 1);
                llMode.setSelected(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ClickView(llBrand).subscribe(aVoid -> vpContent.setCurrentItem(0));
        ClickView(llSeries).subscribe(aVoid -> vpContent.setCurrentItem(1));
        ClickView(llMode).subscribe(aVoid -> vpContent.setCurrentItem(2));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNum(CarSearchNum event) {
        tvBrandNum.setText("(" + event.data.mBrandNum + ")");
        tvSeriesNum.setText("(" + event.data.mSeriesNum + ")");
        tvModelNum.setText("(" + event.data.mModelNum + ")");
        if (event.data.mBrandNum == 0) {
            vpContent.setCurrentItem(1);
        }
        if (event.data.mSeriesNum == 0) {
            vpContent.setCurrentItem(2);
        }
        if (event.data.mModelNum == 0) {
            vpContent.setCurrentItem(0);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setStatusBarColor(R.color.white)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed up, and it closes this screen. Other results leave the user on
        // the search results.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
