/*
 * Base activity for the customer info screens: a title bar over a tabbed pager and summary rows.
 * Subclasses get the looked-up views as protected fields and fill them in initData.
 */
package com.hg.housekeeper.module.ui.customer;

import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.presenter.Presenter;

public abstract class CustomerInfoActivity<P extends Presenter> extends BaseActivity<P> {

    protected TabLayout mTabLayout;
    protected ViewPager vpContent;
    protected TextView tvPayRecord, tvTotalAmount, tvDayTnterval, tvComeStoreCount;
    protected LinearLayout llTop, llContent, llBottom;

    @Override
    public void setContentView(View content) {
        // Stacks the title bar above the content in a vertical LinearLayout that fills the window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.addView(content, params);

        TypedArray array = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // The title bar gets the theme's actionBarSize height, or 0 if the attribute is missing.
        int action_bar_size = array.getDimensionPixelOffset(0, 0);
        linearLayout.addView(getBaseTitleBar().getTitleBarView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, action_bar_size));
        // The title bar takes the status bar color so both read as one band.
        getBaseTitleBar().getTitleBarView().setBackgroundColor(getResources().getColor(getStatusBar().getStatusBarColor()));
        // The wrapper is passed to the AppCompat delegate directly.
        getDelegate().setContentView(linearLayout);

        BarUtils.setColor(this, getResources().getColor(getStatusBar().getStatusBarColor()), 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void initView() {
        // These fields are null until initView runs; subclasses use them in initData.
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tvPayRecord = (TextView) findViewById(R.id.tvPayRecord);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvDayTnterval = (TextView) findViewById(R.id.tvDayTnterval);
        tvComeStoreCount = (TextView) findViewById(R.id.tvComeStoreCount);
        llTop = (LinearLayout) findViewById(R.id.llTop);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
    }

    @Override
    protected void setListener() {
        // The plus-menu button only shows a toast.
        ClickView(R.id.ivPlusMenu).subscribe(o -> ToastUtil.showToast(R.string.remind_developing));
    }
}
