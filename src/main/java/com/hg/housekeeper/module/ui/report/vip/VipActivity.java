/*
 * Shows the VIP report for one store: it loads the store list through ReportPresenter behind a
 * loading and retry page, then swaps between a summary page and an analysis page chosen by two
 * tabs. showContentData sets the first store and opens the summary page. The store picker updates
 * mGroupId and broadcasts the new id over EventBus, so the open pages reload instead of being
 * rebuilt.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetAnalysisEvent;
import com.hg.housekeeper.data.event.GetSummaryEvent;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.report.IShowStoreView;
import com.hg.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(ReportPresenter.class)
public class VipActivity extends BaseFragmentActivity<ReportPresenter> implements IShowStoreView {
    protected TextView tvStoreChoice;
    private View rlSituation;
    private View rlAnalysis;
    private VipSummaryPageFragment mVipSituationPageFragment;
    private VipAnalysisPageFragment mVipAnalysisPageFragment;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Current store id, set by showContentData and by the store picker; read when the analysis
     * page is first created.
     */
    private int mGroupId;
    /**
     * Wheel index of the last chosen store, used to preselect it the next time the picker opens;
     * starts at 0.
     */
    private int selectPosition = 0;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.vip_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        tvStoreChoice = (TextView) findViewById(R.id.tvStoreChoice);
        rlSituation = findViewById(R.id.rlSituation);
        rlAnalysis = findViewById(R.id.rlAnalysis);
        // Retry shows the loading page again and repeats the same store request as initData.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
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
        // Clicks on the summary tab are dropped until showContentData has created the summary
        // page.
        ClickView(rlSituation).filter(aVoid -> mVipSituationPageFragment != null).doOnNext(aVoid -> setTabSelect(rlSituation)).subscribe(aVoid -> switchFragment(mVipSituationPageFragment));
        // The analysis page is built lazily with the id current at the first click; later store
        // changes reach it through GetAnalysisEvent rather than through a new instance.
        ClickView(rlAnalysis).doOnNext(aVoid -> setTabSelect(rlAnalysis)).subscribe(aVoid -> {
            if (mVipAnalysisPageFragment == null) {
                mVipAnalysisPageFragment = VipAnalysisPageFragment.newInstance(mGroupId);
            }
            switchFragment(mVipAnalysisPageFragment);
        });
        ClickView(tvStoreChoice).subscribe(aVoid -> getPresenter().showStoreDialog());
    }

    /**
     * Clears both tabs before marking one, so exactly one of the two shows as selected.
     */
    private void setTabSelect(View view) {
        rlSituation.setSelected(false);
        rlAnalysis.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public void showStoresDialog(List<Stores> data) {
        // Names are added in the order of data, so the wheel position the user picks indexes
        // straight back into data.
        List<String> stringList = new ArrayList<>();
        for (Stores stores : data) {
            stringList.add(stores.mName);
        }
        WheelDialog.show(this, "请选择门店", stringList, selectPosition, position -> {
            // mID is parsed as an int here and in both posts below, so a non-numeric id throws
            // NumberFormatException.
            mGroupId = Integer.parseInt(data.get(position).mID);
            selectPosition = position;
            tvStoreChoice.setText(data.get(position).mName);
            // Both events carry the new id; each registered VipAnalysisFragment handles
            // GetAnalysisEvent by setting the id and reloading.
            EventBus.getDefault().post(new GetSummaryEvent(Integer.parseInt(data.get(position).mID)));
            EventBus.getDefault().post(new GetAnalysisEvent(Integer.parseInt(data.get(position).mID)));
        });
    }

    @Override
    public void showContentData(Stores stores) {
        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(stores.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);
        // A new summary page is created on every call, built with the id just parsed.
        mVipSituationPageFragment = VipSummaryPageFragment.newInstance(mGroupId);
        switchFragment(mVipSituationPageFragment);
        setTabSelect(rlSituation);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 is shown as the empty page; any other code shows the retry page with
        // that code and the message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
