/*
 * Shows an output-value report screen where a right-side drawer lists stores and a radio group
 * picks month, year or history. The chart itself is a BusinessOutputFragment, swapped in through
 * showContentData. The intent extras seed the presenter's group id and time type. initData shows a
 * loading page and asks the presenter for stores, and the results come back through the
 * IShowStoreView methods, which fill the drawer list, build the fragment or show an empty or retry
 * page. Once the fragment exists, tapping a store or changing the radio choice updates the
 * selection kept in the presenter and calls refreshChanged on the fragment with the time type and
 * the selected store's numeric id.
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

@RequiresPresenter(BusinessReceivedPresenter.class)
public class BusinessOutputActivity extends BaseFragmentActivity<BusinessReceivedPresenter> implements IShowStoreView {


    /**
     * Packs a store id under "groupId" and the time type as a Serializable under "timeType", which
     * are the keys getExtra reads back; they are written as literals matching KEY_GROUP_ID and
     * KEY_TIME_TYPE, so renaming only one side would break the hand-off.
     */
    public static Bundle buildBundle(int storeId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", storeId);
        bundle.putSerializable("timeType", timeType);
        return bundle;
    }

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id falls back to 0; the time type is cast straight from the extra, and
        // initView switches on its value, so that extra must be present.
        int storeId = getIntent().getIntExtra("groupId", 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(storeId);
        getPresenter().setTimeType(timeType);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }


    private BusinessOutputFragment businessOutputFragment;

    /**
     * Builds an image title bar whose right icon opens the store drawer from the right edge, then
     * mounts its view inside the layout's toolbar.
     */
    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar.class).setTitle(R.string.business_title_output).setRightImage(R.drawable.ic_drawer_right).setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        AutoToolbar mToolBar = (AutoToolbar) findViewById(R.id.toolBar);
        mToolBar.addView(mBaseTitleBar.getTitleBarView());
    }

    private LoadingAndRetryManager mLoadingAndRetryManager;
    private LinearLayout llRight;
    private RadioGroup mRadioGroup;
    private RadioButton rbtnMonth, rbtnYear, rbtnHistory;


    private DrawerLayout mDrawerLayout;
    private RecyclerView rvStore;


    @Override
    protected void initView() {

        llRight = (LinearLayout) findViewById(R.id.llRight);

        // The drawer panel is set to two thirds of the screen width; the integer division runs
        // first, so a 1080-pixel screen gives 360 * 2 = 720 and a 1000-pixel one gives 333 * 2 =
        // 666.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams para;
        para = llRight.getLayoutParams();
        para.width = (size.x / 3) * 2;
        llRight.setLayoutParams(para);


        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);

        // The button is checked before the listener below is attached, so the initial selection
        // taken from the extras does not trigger a refresh.
        setChecked(getPresenter().getTimeType());


        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(checkedListener);


        // Retry shows the loading page again and repeats the same store request that initData
        // makes.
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
        //抽屉
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));

        // Every store row gets a bottom gap of 27 units, scaled to the screen height by AutoUtils.
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });

        // The adapter is built over the presenter's stores list and highlights the row whose index
        // equals the presenter's selectPosition.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores stores, int position) {
                TextView tvStore = holder.getView(R.id.tvStore);

                tvStore.setText(stores.mName);

                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                // A tap stores the row index as the selection and redraws every row so only that
                // one stays highlighted. It then reloads the fragment for the current time type.
                // The store's mID must parse as an int, or Integer.parseInt throws.
                holder.getConvertView().setOnClickListener(view -> {
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    businessOutputFragment.refreshChanged(getPresenter().getTimeType(), Integer.parseInt(getPresenter().stores.get(position).mID));
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The loading page stays until showContentData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    private Button btnConfirm;
    private TextView tvReturn;

    @Override
    protected void setListener() {

        // The confirm button and the return text both only close the drawer; the report was
        // already refreshed when a store or period was picked.
        ClickView(btnConfirm).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvReturn).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            // Making the opened drawer clickable keeps taps on its empty area from reaching the
            // content behind it.
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {

            }
        });

    }

    @Override
    public StatusBarValue getStatusBar() {
        // Lays the content out below the status bar and tints the bar with the primary color.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR).setStatusBarColor(R.color.colorPrimary);
    }


    private CommonAdapter commonAdapter;

    /**
     * Only redraws the store list from the data the adapter already holds.
     */
    @Override
    public void showStoresDialog(List<Stores> data) {
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new output fragment from the presenter's current group id and time type and swaps
     * it in; the store-tap and radio handlers refresh the instance created here.
     */
    @Override
    public void showContentData(Stores stores) {
        getPresenter().showStoreDialog();
        mLoadingAndRetryManager.showLoadingContent();
        businessOutputFragment = BusinessOutputFragment.newInstance(getPresenter().getGroupId(), getPresenter().getTimeType());
        switchFragment(businessOutputFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page; any other code shows the retry page with that code
        // and the message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right drawer, and leaves the screen only when the drawer is
        // already shut.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }


    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Changes are ignored while no stores are loaded, because each branch below indexes
            // the store list by selectPosition.
            if (getPresenter().stores == null || getPresenter().stores.size() == 0)
                return;

            // Each branch records the new period on this presenter and refreshes the fragment with
            // it, so the activity's presenter and the fragment's presenter hold the same time
            // type.
            if (checkedId == rbtnMonth.getId()) {//按月查询
                getPresenter().setTimeType(TimeType.MONTH);
                businessOutputFragment.refreshChanged(TimeType.MONTH, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));

            } else if (checkedId == rbtnYear.getId()) {//按年查询
                getPresenter().setTimeType(TimeType.YEAR);
                businessOutputFragment.refreshChanged(TimeType.YEAR, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));

            } else if (checkedId == rbtnHistory.getId()) {//历史查询
                getPresenter().setTimeType(TimeType.HISTORY);
                businessOutputFragment.refreshChanged(TimeType.HISTORY, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));

            }
        }
    };

    /**
     * Maps the time type's value to a button: 2 checks month, 3 checks year, and 4 or any other
     * value checks history.
     */
    private void setChecked(TimeType timeType) {
        switch (timeType.value) {
            case 2:
                rbtnMonth.setChecked(true);
                break;
            case 3:
                rbtnYear.setChecked(true);
                break;
            case 4:
                rbtnHistory.setChecked(true);
                break;
            default:
                rbtnHistory.setChecked(true);
                break;
        }
    }


}
