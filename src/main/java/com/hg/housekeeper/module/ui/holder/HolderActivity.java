/*
 * Shows one chosen store's summaries across three periods, one tab each. On start it shows a
 * loading page and asks ReportPresenter for store data. The presenter answers through
 * IShowStoreView: showContentData for the initial store, showStoresDialog when the picker is
 * tapped, or showErrorPage. showContentData builds the three HolderSummaryFragment pages, and a
 * store picked in the dialog is pushed to every page through refreshStore, so all tabs show the
 * same store.
 */
package com.hg.housekeeper.module.ui.holder;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReportPresenter.class)
public class HolderActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {

    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private TextView tvStoreChoice;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private HolderSummaryFragment[] mFragments;

    /**
     * Index of the last store picked, passed to the wheel so the dialog reopens on that store.
     */
    private int selectPosition = 0;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("共享店铺");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holder;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvStoreChoice = (TextView) findViewById(R.id.tvStoreChoice);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Shows the loading page again, then repeats the same store request that initData
                // makes.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvStoreChoice).subscribe(aVoid -> {
            getPresenter().showStoreDialog();
        });
        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            HelpVideoActivity.start(this, MenuEnum.HOLDER);
        });
    }

    @Override
    public void showStoresDialog(List<Stores> storesList) {
        // Names are collected in the same order as storesList, so the wheel position picked also
        // indexes the matching Stores entry.
        List<String> list = new ArrayList<>();
        for (Stores stores : storesList) {
            list.add(stores.mName);
        }
        WheelDialog.show(this, "请选择门店", list, selectPosition, position -> {
            selectPosition = position;
            tvStoreChoice.setText(storesList.get(position).mName);
            refreshStore(storesList.get(position).mID);
        });
    }

    private void refreshStore(String id) {
        // mFragments stays null until showContentData has run, so a pick made before then only
        // updates the label.
        if (mFragments != null) {
            for (HolderSummaryFragment fragment : mFragments) {
                fragment.refreshStoreId(id);
            }
        }
    }

    @Override
    public void showContentData(Stores stores) {
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);

        Drawable rightDrawable = getResources().getDrawable(R.drawable.business_narrow_down);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

        // Each page gets the store id and a time type of 1, 2 or 3, matched to titles by position:
        // page 0 uses time type 1 and the first title. mID must parse as an int, or parseInt
        // throws NumberFormatException.
        mFragments = new HolderSummaryFragment[]{
                HolderSummaryFragment.newInstance(Integer.parseInt(stores.mID), 1),
                HolderSummaryFragment.newInstance(Integer.parseInt(stores.mID), 2),
                HolderSummaryFragment.newInstance(Integer.parseInt(stores.mID), 3),
        };
        String[] titles = {"今日", "本月", "本年"};

        // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
        // created and refreshStore reaches each one.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setupWithViewPager(vpContent);
        // Opens on the second tab, whose page uses time type 2.
        vpContent.setCurrentItem(1);
    }

    @Override
    public void showErrorPage(ErrorThrowable e) {
        // Code 1000 shows the empty page instead of an error; any other code shows the retry page
        // with that code and message.
        if (e.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(e.getCode(), e.getMessage());
        }
    }
}
