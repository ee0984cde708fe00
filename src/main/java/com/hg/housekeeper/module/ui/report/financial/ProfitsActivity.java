/*
 * Hosts the gross-profit screen: two tabs that switch between a summary page and an analysis page,
 * plus a right-side drawer listing stores to pick from. initData asks the presenter for stores,
 * and results reach the screen through showContentData, showStoresDialog and showErrorPage. The
 * store list and the selected row index live on the presenter and are shared with the drawer
 * adapter. Picking a store records its id and posts it over EventBus so subscribers for each page
 * can reload for that group.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetAnalysisEvent;
import com.hg.housekeeper.data.event.GetSummaryEvent;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.ReportNewPresenter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.AutoToolbar;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(ReportNewPresenter.class)
public class ProfitsActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {
    private View rlSituation, rlAnalysis;
    private LinearLayout llRight;
    private DrawerLayout mDrawerLayout;
    private Button btnConfirm;
    private RecyclerView rvStore;
    private TextView tvReturn;

    private ProfitsSummaryPageFragment mSituationFragment;
    private ProfitsAnalysisPageFragment mAnalysisFragment;

    private LoadingAndRetryManager mLoadingAndRetryManager;
    private CommonAdapter commonAdapter;
    /**
     * Id of the currently chosen store, parsed from its string mID; it seeds the analysis page
     * when that page is first created.
     */
    private int mGroupId;

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        // The right title-bar image opens the store drawer from the right edge.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.profit_title_main)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));

        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        //用实际的布局文件创建出来的，可以直接addview
        AutoToolbar atb = (AutoToolbar) this.findViewById(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profits_new;
    }

    @Override
    protected void initView() {
        initToolBar();

        tvReturn = (TextView) findViewById(R.id.tvReturn);
        llRight = (LinearLayout) findViewById(R.id.llRight);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams para;
        para = llRight.getLayoutParams();
        // Drawer width is two thirds of the screen width, divided first in integers: a 1080-pixel
        // screen gives 1080 / 3 * 2 = 720, a 1000-pixel one gives 333 * 2 = 666.
        para.width = size.x / 3 * 2;
        llRight.setLayoutParams(para);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rlSituation = findViewById(R.id.rlSituation);
        rlAnalysis = findViewById(R.id.rlAnalysis);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(),
                new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        // Retry shows the loading page again and repeats the store request, which
                        // reports back through the same callbacks.
                        mLoadingAndRetryManager.showLoadingPage();
                        getPresenter().getStoreData();
                    }
                });

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, final RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap after every store row, scaled by AutoUtils from 27 design
                // units of height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });

        // The adapter reads the presenter's stores list directly, so later refreshes only need
        // notifyDataSetChanged.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, final Stores store, final int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);

                // Highlights only the row whose position matches the presenter's selectPosition;
                // the else branch clears the highlight on recycled views.
                if (ProfitsActivity.this.getPresenter().selectPosition == position)
                    tvStore.setSelected(true);
                else
                    tvStore.setSelected(false);

                holder.getConvertView().setOnClickListener(v -> {
                    // parseInt throws NumberFormatException if mID is not a plain integer.
                    mGroupId = Integer.parseInt(store.mID);

                    ProfitsActivity.this.getPresenter().selectPosition = position;

                    // Rebinds all rows so the previous row loses its highlight and the new one
                    // gains it.
                    rvStore.getAdapter().notifyDataSetChanged();

                    // Posts the new group id on the default bus for subscribers of each event
                    // type, such as the GetAnalysisEvent handler in ProfitsAnalysisFragment, which
                    // reloads its analysis.
                    EventBus.getDefault().post(new GetSummaryEvent(Integer.parseInt(store.mID)));
                    EventBus.getDefault().post(new GetAnalysisEvent(Integer.parseInt(store.mID)));
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the loading page before the store request so content stays hidden until
        // showContentData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();

        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {

        // Both the confirm button and the return text only close the drawer; a store pick already
        // took effect when its row was tapped.
        ClickView(btnConfirm)
                .subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(tvReturn)
                .subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        // Ignored until showContentData has created the summary page.
        ClickView(rlSituation)
                .filter(aVoid -> mSituationFragment != null)
                .doOnNext(o -> setTabSelect(rlSituation))
                .subscribe(o -> switchFragment(mSituationFragment));

        // Unlike the summary tab, this creates its page on first click using whatever mGroupId
        // holds then (0 before any store has loaded); later store changes are sent to it as events
        // rather than by recreating it.
        ClickView(rlAnalysis)
                .doOnNext(o -> setTabSelect(rlAnalysis))
                .subscribe(o -> {
                    if (mAnalysisFragment == null)
                        mAnalysisFragment = ProfitsAnalysisPageFragment.newInstance(mGroupId);
                    switchFragment(mAnalysisFragment);
                });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable keeps taps on its empty areas from falling
                // through to the views underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });


    }

    /**
     * Clears both tabs before selecting one so exactly one shows as selected.
     */
    private void setTabSelect(View view) {
        rlSituation.setSelected(false);
        rlAnalysis.setSelected(false);
        view.setSelected(true);
    }

    /**
     * The adapter already holds the presenter's stores list, so a refresh is all that is needed
     * here.
     */
    @Override
    public void showStoresDialog(List<Stores> data) {
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {
        getPresenter().showStoreDialog();

        // Records the shown store's id before building the page that needs it.
        mGroupId = Integer.parseInt(stores.mID);

        mLoadingAndRetryManager.showLoadingContent();

        // Each call builds a new summary page for the group, switches to it, then marks the
        // summary tab selected.
        mSituationFragment = ProfitsSummaryPageFragment.newInstance(mGroupId);
        switchFragment(mSituationFragment);
        setTabSelect(rlSituation);

    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Code 1000 shows the empty page; any other code shows the retry page with that code and
        // message.
        if (errorThrowable.getCode() == 1000)
            mLoadingAndRetryManager.showLoadingEmpty();
        else
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open store drawer; with no drawer layout the press is consumed and
        // nothing happens.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

}
