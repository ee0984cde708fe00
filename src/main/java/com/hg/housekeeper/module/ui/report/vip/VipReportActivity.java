/*
 * Hosts the membership-card report for one store at a time, with a right-hand drawer listing the
 * stores to choose from. On start it shows a loading page and asks ReportNewPresenter for the
 * store list. The presenter answers through the IShowStoreView callbacks, which refresh the drawer
 * list, show an empty or retry page on error, or load a VipPageFragment for the chosen store.
 * Tapping a store marks it selected in the presenter and posts a GetVipEvent with its id on
 * EventBus. The drawer's confirm and return buttons, and the back key, close the drawer.
 */
package com.hg.housekeeper.module.ui.report.vip;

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
import com.hg.housekeeper.data.event.GetVipEvent;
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
public class VipReportActivity extends BaseFragmentActivity<ReportNewPresenter> implements IShowStoreView {


    /**
     * Numeric id of the current store, parsed from Stores.mID whenever a store is loaded or
     * tapped.
     */
    private int mGroupId;
    private LinearLayout llRight;
    private TextView tvReturn;
    private Button btnConfirm;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rvStore;

    private CommonAdapter<Stores> commonAdapter;
    private VipPageFragment vipFragment;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    public VipReportActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_report;
    }

    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.vip_title)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener((v) -> mDrawerLayout.openDrawer(Gravity.RIGHT));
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
        // Drawer panel width is two thirds of the screen width, dividing before multiplying: a
        // 1080 px screen gives 360 * 2 = 720, a 1000 px screen gives 333 * 2 = 666.
        para.width = (size.x / 3) * 2;
        llRight.setLayoutParams(para);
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
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each store row a bottom gap of 27, passed through
                // AutoUtils.getPercentHeightSize for scaling.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is built over the presenter's stores list, and the highlighted row is
        // whichever index the presenter holds in selectPosition.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores store, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(store.mName);
                if (getPresenter().selectPosition == position) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }
                // mID must parse as a decimal int or Integer.parseInt throws
                // NumberFormatException. On tap, the store's id is kept, the row becomes the
                // selection, the whole list is redrawn to move the highlight, and the id is posted
                // as a GetVipEvent.
                holder.getConvertView().setOnClickListener(v -> {
                    mGroupId = Integer.parseInt(getPresenter().stores.get(position).mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new GetVipEvent(Integer.parseInt(getPresenter().stores.get(position).mID)));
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
        ClickView(btnConfirm).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(tvReturn).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            HelpVideoActivity.start(this, MenuEnum.VIP_REPORT);
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the drawer clickable lets it consume taps on its empty areas instead of
                // passing them to the content behind it.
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
        // The data argument is not used here; the adapter was built over the presenter's stores
        // list, and only a redraw is requested.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {
        // Asks the presenter to update its store selection, then replaces the page content with a
        // new VipPageFragment for this store; mID must parse as an int, as in the drawer click.
        getPresenter().showStoreDialog();
        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();
        vipFragment = VipPageFragment.newInstance(mGroupId);
        switchFragment(vipFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page; any other code shows the retry page with the
        // error's code and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // With the right drawer open, back closes it instead of finishing the activity.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
