/*
 * Shows the business figures for one store at a time. The presenter loads the store list; when
 * content arrives, showContentData builds an AffairWrapFragment for the first store with the
 * HISTORY range and swaps it in. A right-hand drawer lists the stores and offers a
 * month/year/history choice. Each pick records the choice on the presenter and calls
 * refreshChanged on the fragment with the current time type and the chosen store id. The store
 * list, the selected row and the time type all live on the presenter and are shared by the
 * adapter, the radio listener and the fragment refresh. The fragment field is assigned only in
 * showContentData, so every drawer pick depends on that call having happened first.
 */
package com.hg.housekeeper.module.ui.affair;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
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
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * <<<<<<< 业务列表界面 >>>>>>
 */
@RequiresPresenter(AffairPresenter.class)
public class AffairActivity extends BaseFragmentActivity<AffairPresenter> implements IShowStoreView {
    private DrawerLayout mDrawerLayout;
    private LinearLayout llRight;
    private RecyclerView rvStore;
    private RadioButton rbtnMonth, rbtnYear, rbtnHistory;
    private RadioGroup mRadioGroup;
    private Button btnConfirm;
    private TextView tvReturn;
    private CommonAdapter commonAdapter;
    /**
     * Numeric id of the store being shown. It is parsed from the store's string mID, both when
     * content first arrives and on each drawer tap.
     */
    private int mGroupId;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Assigned only in showContentData. Until then it is null, and both the store taps and the
     * time-range listener dereference it.
     */
    private AffairWrapFragment affairWrapFragment;

    /**
     * Time range passed to the fragment. value is a numeric code (0, 1 or 2) and title is the
     * display text for that range.
     */
    public enum TimeType implements Serializable {
        MONTH(0, R.string.time_type_month), YEAR(1, R.string.time_type_year), HISTORY(2, R.string.time_type_history);

        public int value;
        public String title;

        /**
         * The title string is resolved through AppContext when each constant is created. It is
         * read once, on the enum's first use, and not again afterwards.
         */
        TimeType(int value, @StringRes int titleRes) {
            this.value = value;
            title = AppContext.getString(titleRes);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        // The right-hand icon opens the drawer that holds the store list and the time-range radio
        // buttons.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.affair_title)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        AutoToolbar atb = (AutoToolbar) findViewById(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findViewById(R.id.llRight);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams para;
        para = llRight.getLayoutParams();
        // The drawer is two thirds of the screen width. The division runs first and drops any
        // remainder: a 1080 px width gives 1080/3 = 360, times 2 = 720; a 1000 px width gives 333
        // * 2 = 666.
        para.width = size.x / 3 * 2;
        llRight.setLayoutParams(para);
        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(checkedListener);
        // Retry puts the loading page back up and asks the presenter for the store list again, the
        // same two steps initData takes.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });
        initToolBar();
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        tvReturn = (TextView) findViewById(R.id.tvReturn);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a bottom gap under every store row, sized by passing 27 through
        // AutoUtils.getPercentHeightSize.
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is built over the presenter's stores list. Later loads show up through
        // notifyDataSetChanged rather than by handing the adapter a new list.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, final Stores store, final int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);
                // A row is highlighted only when its position equals the presenter's
                // selectPosition. Every other row is set back to unselected, so rows that get
                // reused never keep an old highlight.
                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                // Tapping a row selects that store and rebinds all rows to move the highlight. It
                // then reloads the fragment for this store, keeping the time type already on the
                // presenter.
                holder.getConvertView().setOnClickListener(view -> {
                    // The store's mID must be numeric text. Integer.parseInt throws
                    // NumberFormatException otherwise, and it is parsed twice in this handler.
                    mGroupId = Integer.parseInt(getPresenter().stores.get(position).mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    affairWrapFragment.refreshChanged(getPresenter().getmShowTimeType(), Integer.parseInt(getPresenter().stores.get(position).mID));
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the loading page before the request. showContentData or showErrorPage later
        // replaces it with content, an empty page or a retry page.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Confirm and return both just close the drawer. Each choice has already been applied when
        // it was made.
        ClickView(btnConfirm).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvReturn).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(R.id.tvHelp).subscribe(o -> HelpVideoActivity.start(this, MenuEnum.TRANSACTION));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable lets it take touches itself, so taps on its
                // blank areas do not pass through to the content underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // While the store list is null or empty, a radio change does nothing. That keeps
            // stores.get(selectPosition) from running against an empty list.
            if (getPresenter().stores == null || getPresenter().stores.size() == 0) {
            } else {
                // Each range first saves the type on the presenter, so later store taps reuse it.
                // It then refreshes the fragment for the store at selectPosition. For example,
                // choosing Year with selectPosition 2 refreshes with YEAR and the parsed mID of
                // stores[2].
                if (checkedId == rbtnMonth.getId()) {
                    getPresenter().setmShowTimeType(AffairActivity.TimeType.MONTH);
                    affairWrapFragment.refreshChanged(AffairActivity.TimeType.MONTH, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                } else if (checkedId == rbtnYear.getId()) {
                    getPresenter().setmShowTimeType(AffairActivity.TimeType.YEAR);
                    affairWrapFragment.refreshChanged(AffairActivity.TimeType.YEAR, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                } else if (checkedId == rbtnHistory.getId()) {
                    getPresenter().setmShowTimeType(AffairActivity.TimeType.HISTORY);
                    affairWrapFragment.refreshChanged(AffairActivity.TimeType.HISTORY, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                }
            }
        }
    };

    @Override
    public void showStoresDialog(final List<Stores> data) {
        // The data argument is not used. The adapter redraws from the list it was built with.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(final Stores stores) {
        // Runs when store content arrives. Content replaces the loading page, and a new fragment
        // is created for the given store with the HISTORY range, whatever time type the presenter
        // holds at that moment.
        getPresenter().showStoreDialog();
        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();
        affairWrapFragment = AffairWrapFragment.newInstance(TimeType.HISTORY, mGroupId);
        switchFragment(affairWrapFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page. Any other code shows the retry page with that code
        // and message, and its retry button reloads the store list.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right-hand drawer. Only when the drawer is already shut does
        // the default back behaviour run.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
