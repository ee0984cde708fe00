/*
 * Hosts the received-amount detail screen. A right-hand drawer lists stores, and three radio
 * buttons pick month, year or history; the chosen pair drives an embedded
 * BusinessReceivedFragment. getExtra copies the group id and time type from the intent into the
 * presenter, initView builds the drawer, radios and store list, and initData shows a loading page
 * while the presenter fetches stores. showContentData then creates the fragment, and later radio
 * changes and store taps call its refreshChanged instead of replacing it. The store list, selected
 * position and time type live in the presenter and are shared by the listener, the adapter and the
 * fragment.
 */
package com.hg.housekeeper.module.ui.report.business;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.TimeType;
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

/**
 * 应收款明细(经营分析)
 */
@RequiresPresenter(BusinessReceivedPresenter.class)
public class BusinessReceivedActivity extends BaseFragmentActivity<BusinessReceivedPresenter>
        implements IShowStoreView {


    public static final String KEY_GROUP_ID = "groupId";
    /**
     * Ignores changes until the presenter holds at least one store, because the store id is read
     * from stores at selectPosition. Otherwise it saves the time type in the presenter and reloads
     * the fragment for that type and store; mID must parse as an int.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (getPresenter().stores == null || getPresenter().stores.size() == 0) {
                return;
            } else if (checkedId == rbtnMonth.getId()) {
                getPresenter().setTimeType(TimeType.MONTH);
                businessReceivedFragment.refreshChanged(TimeType.MONTH,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            } else if (checkedId == rbtnYear.getId()) {
                getPresenter().setTimeType(TimeType.YEAR);
                businessReceivedFragment.refreshChanged(TimeType.YEAR,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            } else if (checkedId == rbtnHistory.getId()) {
                getPresenter().setTimeType(TimeType.HISTORY);
                businessReceivedFragment.refreshChanged(TimeType.HISTORY,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            }
        }
    };
    public static final String KEY_TIME_TYPE = "timeType";
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioGroup mRadioGroup;
    private LinearLayout llRight;
    private Button btnConfirm;
    private TextView tvReturn;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvStore;
    private CommonAdapter commonAdapter;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private BusinessReceivedFragment businessReceivedFragment;

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id falls back to 0. The time type has no fallback, and setChecked and
        // every request read its value, so launchers should pass it, for example through
        // buildBundle.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    public static Bundle buildBundle(int groupId, TimeType timeType) {
        // Uses the same keys that getExtra reads, so this bundle goes into the launching intent's
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.business_title_receive_money)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(v -> {
                    // Opens the store drawer from the right edge, the same side that the confirm,
                    // return and back handling close.
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                });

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
        ViewGroup.LayoutParams para = llRight.getLayoutParams();
        // The drawer panel takes two thirds of the screen width. Integer division runs first, so a
        // width of 1000 pixels gives 333 * 2 = 666.
        para.width = size.x / 3 * 2;
        llRight.setLayoutParams(para);

        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);
        // Checks the saved time type before the listener is attached a few lines below, so this
        // first check does not trigger a refresh before stores and the fragment exist.
        setChecked(getPresenter().getTimeType());
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(checkedListener);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry repeats the initial load: it shows the loading page, then requests the
                // stores again.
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
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of 27 units under each store row, scaled to the screen height
                // by AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });

        // The adapter is built over the presenter's own stores list, so later changes to that list
        // appear after notifyDataSetChanged.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores store, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);

                // Rows are rebound on each notify, so moving selectPosition moves the highlight to
                // the new row.
                if (getPresenter().selectPosition == position)
                    tvStore.setSelected(true);
                else tvStore.setSelected(false);

                // A tap records the position, redraws every row to move the highlight, and reloads
                // the fragment for that store with the current time type. The drawer stays open
                // until confirm, return or back closes it.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    businessReceivedFragment.refreshChanged(getPresenter().getTimeType(),
                            Integer.parseInt(getPresenter().stores.get(position).mID));
                });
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
        // Both buttons only close the drawer; a store choice has already taken effect when it was
        // tapped.
        ClickView(btnConfirm).subscribe(o ->
                mDrawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(tvReturn).subscribe(o ->
                mDrawerLayout.closeDrawer(Gravity.RIGHT));

        //防止点击穿透
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer consumes touches itself, so they do not reach the content
                // underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);

    }

    @Override
    public void showStoresDialog(List<Stores> data) {
        // The adapter already points at the presenter's stores list, so a change notice is enough
        // to show the new stores.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {
        // The store list is refreshed first, then loading gives way to content. Only after that is
        // the fragment created, from the presenter's group id and time type, and the radio and
        // store handlers call into it from then on.
        getPresenter().showStoreDialog();
        mLoadingAndRetryManager.showLoadingContent();

        businessReceivedFragment = BusinessReceivedFragment.
                newInstance(getPresenter().getGroupId(), getPresenter().getTimeType());
        switchFragment(businessReceivedFragment);
    }


    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page. Any other code shows the retry page with that code
        // and message, and its retry button reruns the store request.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setChecked(TimeType timeType) {
        // Maps the time type's value to a button: 2 checks month, 3 checks year, and 4 or any
        // other value checks history.
        switch (timeType.value) {
            case 4:
                rbtnHistory.setChecked(true);
                break;
            case 2:
                rbtnMonth.setChecked(true);
                break;
            case 3:
                rbtnYear.setChecked(true);
                break;
            default:
                rbtnHistory.setChecked(true);
                break;
        }
    }
}
