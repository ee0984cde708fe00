/*
 * Hosts the business report for one store at a time and offers a right-hand drawer listing stores
 * to switch between. initData shows a loading page and asks the presenter for stores.
 * showContentData then opens a BusinessPageFragment for the first store and starts loading the
 * drawer list, while showErrorPage picks an empty or retry page. Tapping a store in the drawer
 * records it as selected and posts a GetBusinessEvent with its id for subscribed report fragments.
 * The adapter reads the presenter's stores list and selectPosition directly, so those two values
 * are shared state.
 */
package com.hg.housekeeper.module.ui.report.business;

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
import com.hg.housekeeper.data.event.GetBusinessEvent;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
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
public class BusinessNewActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {

    private Button btnConfirm;
    private BusinessPageFragment businessFragment;
    private int mGroupId;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private RecyclerView rvStore;
    private TextView tvReturn;
    private DrawerLayout mDrawerLayout;
    private CommonAdapter commonAdapter;
    private LinearLayout llRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_business;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar.class).setTitle(R.string.business_title)
                .setRightImage(R.drawable.ic_drawer_right).setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));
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
        // The drawer gets two thirds of the display width, using integer division first: a width
        // of 1080 gives 1080/3*2 = 720, and 1081 also gives 720.
        para.width = (size.x) / 3 * 2;
        llRight.setLayoutParams(para);

        // Retry puts the loading page back and repeats the same store request that initData makes.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(),
                new SimpleLoadingAndRetryListener() {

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
        //解锁
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        rvStore = (RecyclerView) findViewById(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each store row gets a bottom gap of 27 scaled by AutoUtils to the screen height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is built over the presenter's stores list itself, so it shows changes to
        // that list once notified.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores store, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);
                // Only the row at the presenter's selectPosition is drawn as selected, and rows
                // are rebound after a tap, so exactly that one row is highlighted.
                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                // The listener is attached on each bind and captures that row's store and
                // position. mID must parse as an int or the tap throws. The post reaches any
                // registered GetBusinessEvent subscriber.
                holder.getConvertView().setOnClickListener(v -> {
                    mGroupId = Integer.parseInt(store.mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new GetBusinessEvent(Integer.parseInt(store.mID)));
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The loading page stays up until showContentData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }


    @Override
    protected void setListener() {

        ClickView(btnConfirm).subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvReturn).subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        //drawer状态回调
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer consumes taps on itself, so they do not reach the content
                // underneath.
                drawerView.setClickable(true);

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
        // Opens the help video for the business report menu entry.
        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(BusinessNewActivity.this, MenuEnum.BUSINESS_REPORT));

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }


    @Override
    public void showStoresDialog(List<Stores> data) {
        // Only refreshes the adapter; the rows come from the presenter's stores list, not from the
        // data argument.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {
        // Requests the store list for the drawer, then switches to the content page and a fresh
        // BusinessPageFragment for this store. mID must parse as an int.
        getPresenter().showStoreDialog();
        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();
        businessFragment = BusinessPageFragment.newInstance(mGroupId);
        switchFragment(businessFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page; any other code shows the retry page with the code
        // and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();

        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right drawer; only when it is closed does back go to the
        // default handling.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
