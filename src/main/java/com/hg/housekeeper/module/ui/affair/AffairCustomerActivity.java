/*
 * Shows a business summary for a single customer. The caller packs a customer row, a group id and
 * a manager id with buildBundle, and getExtra copies them onto the presenter. The presenter then
 * loads the visit types, and showContentData creates an AffairCustomerWrapFragment from the
 * manager id, customer row and group id. A right-hand drawer offers a visit-type list and a
 * day-limit radio group. Each pick is stored on the presenter and passed to the fragment's
 * updateAllData. The title bar posts ScrollTopEvent when its centre is tapped. Scroll offsets
 * arriving as DyEvent switch the title between the fixed heading and the customer's car code.
 */
package com.hg.housekeeper.module.ui.affair;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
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
import com.hg.housekeeper.data.event.DyEvent;
import com.hg.housekeeper.data.event.ScrollTopEvent;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.data.model.VisitType;
import com.hg.housekeeper.module.titlebar.ClickableTitleBar;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.AutoToolbar;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <<<<<<< 个人业务汇总界面 >>>>>>
 */
@RequiresPresenter(AffairCustomerPresenter.class)
public class AffairCustomerActivity extends BaseFragmentActivity<AffairCustomerPresenter> implements IShowTypeView {
    /**
     * The group id is stored as a Serializable Integer, so a null id stays null when getExtra
     * reads it back. The manager id is a plain int, and getExtra reads 0 if it is missing.
     */
    public static Bundle buildBundle(VisitListItem.Rows data, Integer groupId, int managerID) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_CUSTOMER_DATA, data);
        bundle.putInt(KEY_MANAGE_ID, managerID);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The customer row must be in the intent. Its mCustomerID is read at once, so a missing
        // row throws NullPointerException.
        mData=(VisitListItem.Rows) getIntent().getSerializableExtra(KEY_CUSTOMER_DATA);
        getPresenter().setmGroupId((Integer) getIntent().getSerializableExtra(KEY_GROUP_ID));
        getPresenter().setmManagerId(getIntent().getIntExtra(KEY_MANAGE_ID, 0));
        getPresenter().setmCustomerId(mData.mCustomerID);
    }

    /**
     * The two public keys can be used by other callers. The customer-data key is private, so only
     * buildBundle writes that extra.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_MANAGE_ID = "manageId";
    private static final String KEY_CUSTOMER_DATA = "customerData";
    private DrawerLayout mDrawerLayout;
    private LinearLayout llRight;
    private RecyclerView rvVisitType;
    private RadioButton rbtnUnlimited, rbtn5Day, rbtn15Day;
    private RadioGroup mlimitDayRadioGroup;
    private Button btnConfirm;
    private TextView tvReturn;
    private CommonAdapter commonAdapter;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private AffairCustomerWrapFragment affairCustomerWrapFragment;
    private VisitListItem.Rows mData;
    /**
     * The title bar and toolbar are kept as fields because getScrollStateEvent detaches, retitles
     * and reattaches the bar after setup.
     */
    private BaseTitleBar mBaseTitleBar;
    private AutoToolbar atb;
    /**
     * Scroll offset threshold, in the units carried by DyEvent.data. Above it the car code is
     * shown as the title; at or below it the fixed heading is shown.
     */
    private int HEADVIEW_HEIGHT = 240;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair_customer;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ClickableTitleBar.class)
                .setTitle(R.string.affair_customer)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setRightImage(R.drawable.ic_drawer_right_black)
                .setOnCenterClickListener(view -> EventBus.getDefault().post(new ScrollTopEvent()))
                .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        atb = (AutoToolbar) findViewById(R.id.toolBar);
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
        // The drawer is two thirds of the screen width, with integer division first: 1080 px gives
        // 360 * 2 = 720.
        para.width = size.x / 3 * 2;
        llRight.setLayoutParams(para);
        rbtnUnlimited = (RadioButton) findViewById(R.id.rbtnUnlimited);
        rbtn5Day = (RadioButton) findViewById(R.id.rbtn5Day);
        rbtn15Day = (RadioButton) findViewById(R.id.rbtn15Day);
        mlimitDayRadioGroup = (RadioGroup) findViewById(R.id.mlimitDayRadioGroup);
        // Each choice stores the limit on the presenter, then reloads all fragment data once the
        // fragment exists, which happens only after showContentData.
        mlimitDayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbtnUnlimited.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.UnLimit);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.UnLimit);
                } else if (checkedId == rbtn5Day.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.Day5);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.Day5);
                } else if (checkedId == rbtn15Day.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.Day15);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.Day15);
                }
            }
        });
        // Retry shows the loading page again and reloads the visit types, the same as initData
        // does.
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
        rvVisitType = (RecyclerView) findViewById(R.id.rvVisitType);
        rvVisitType.setLayoutManager(new LinearLayoutManager(this));
        rvVisitType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The visit-type rows reuse the store row layout, reading each type's mName. The highlight
        // follows the presenter's selectPosition in the same way as the day-limit choice.
        rvVisitType.setAdapter(commonAdapter = new CommonAdapter<VisitType>(this, R.layout.item_profit_button, getPresenter().types) {
            @Override
            protected void convert(ViewHolder holder, final VisitType store, final int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);
                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                holder.getConvertView().setOnClickListener(view -> {
                    //设置typeValue
                    getPresenter().setTypeValue(store.mValue);
                    getPresenter().selectPosition = position;
                    // Rebinding every row moves the highlight to the tapped position. The fragment
                    // is then reloaded with the type's mValue, and it must already exist, which is
                    // only true after showContentData.
                    rvVisitType.getAdapter().notifyDataSetChanged();
                    affairCustomerWrapFragment.updateAllData(store.mValue);
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The loading page stays until showContentData shows content or showErrorPage shows the
        // empty or retry page.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Confirm and return only close the drawer. Type and day-limit picks take effect as soon
        // as they are made.
        ClickView(btnConfirm).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvReturn).subscribe(aVoid -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable open drawer takes touches on its blank areas, so they do not reach
                // the content underneath.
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

    @Override
    public void showStoresDialog(List<VisitType> data) {
        // Ignores its argument and asks the adapter to redraw from the presenter's types list.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(VisitType types) {
        // The presenter's type value is set from the given type before the fragment is built. The
        // fragment itself is created from the manager id, the customer row and the group id read
        // in getExtra.
        getPresenter().showStoreDialog();
        getPresenter().setTypeValue(types.mValue);
        mLoadingAndRetryManager.showLoadingContent();
        affairCustomerWrapFragment = AffairCustomerWrapFragment.newInstance(getPresenter().getmManagerId(), mData, getPresenter().getmGroupId());
        switchFragment(affairCustomerWrapFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page. Every other code shows the retry page with the
        // error's code and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // An open right-hand drawer is closed first. Only when it is already shut does back leave
        // the screen.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * This EventBus subscriber swaps the title as the scroll offset crosses HEADVIEW_HEIGHT. The
     * title text check makes each swap happen only once per crossing. For example, offset 300 with
     * the fixed heading switches to the car code and lifts the toolbar; a later 250 matches
     * neither branch; 200 restores the heading and drops the lift.
     */
    @Subscribe
    public void getScrollStateEvent(DyEvent dyEvent) {
        if (dyEvent.data > HEADVIEW_HEIGHT && mBaseTitleBar.getTitleBarBuild().title.equals(getString(R.string.affair_customer))) {
            // The bar is removed before the title changes and added back after attach, so the
            // toolbar ends up holding the rebuilt bar view.
            atb.removeView(mBaseTitleBar.getTitleBarView());
            mBaseTitleBar.getTitleBarBuild().setTitle(mData.mCarCode);
            mBaseTitleBar.attach(this, mBaseTitleBar.getTitleBarBuild());
            atb.addView(mBaseTitleBar.getTitleBarView());
            // setTranslationZ exists only from API 21, so on older devices the title changes but
            // the toolbar does not rise.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                atb.setTranslationZ(10);
            }
        } else if (dyEvent.data <= HEADVIEW_HEIGHT && !mBaseTitleBar.getTitleBarBuild().title.equals(getString(R.string.affair_customer))) {
            atb.removeView(mBaseTitleBar.getTitleBarView());
            mBaseTitleBar.getTitleBarBuild().setTitle(R.string.affair_customer);
            mBaseTitleBar.attach(this, mBaseTitleBar.getTitleBarBuild());
            atb.addView(mBaseTitleBar.getTitleBarView());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                atb.setTranslationZ(0);
            }
        }
    }
}
