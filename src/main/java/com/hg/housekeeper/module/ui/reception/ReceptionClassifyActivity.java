/*
 * Shows a two-level list of shop types for one kind and returns the chosen type to the caller. The
 * activity reads the kind from its intent into the presenter and asks the presenter to load. The
 * presenter refills its public mShopTypes list and calls back showListItems, showLoadingEmpty or
 * showLoadingRetry. A TreeAdapter over that list draws parent rows whose arrow expands or
 * collapses their children, and tapping any row sets RESULT_OK with the kind and the numeric type
 * id and then finishes.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.ShopType;
import com.hg.housekeeper.module.adapter.TreeAdapter;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionClassifyPresenter.class)
public class ReceptionClassifyActivity extends BaseActivity<ReceptionClassifyPresenter> implements
    AbstractListView<ShopType> {

    /**
     * Intent extra key for the kind; buildBundle writes it and getExtra reads it.
     */
    private static final String KEY_KIND = "keyKind";

    private PtrFrameLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Built in initData over the presenter's mShopTypes list, so the callbacks refresh it with
     * notifyDataSetChanged instead of passing it new data.
     */
    private TreeAdapter<ShopType> mTreeAdapter;

    /**
     * Builds the extras a caller passes when starting this screen; the presenter gives kind 1 and
     * any other value different titles and different type lists.
     */
    public static Bundle buildBundle(int kind) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_KIND, kind);
        return bundle;
    }

    /**
     * A missing extra falls back to kind 1, the same value the presenter tests for.
     */
    @Override public void getExtra() {
        super.getExtra();
        getPresenter().setKind(getIntent().getIntExtra(KEY_KIND, 1));
    }

    @Override protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle(getPresenter().getTitle());
    }

    @Override protected int getLayoutId() {
        return R.layout.group_recycle_listview;
    }

    @Override protected void initView() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.groupRecycle);

        // The refresh layout is disabled, so loading starts from initData and from the retry
        // button below.
        refreshLayout.setEnabled(false);
        // The manager wraps the refresh layout and switches it between the loading, retry, empty
        // and content pages; a retry shows the loading page again and repeats the request.
        mLoadingAndRetryManager =
            LoadingAndRetryManager.generate(refreshLayout, new SimpleLoadingAndRetryListener() {
                @Override public void onRetryClickListener() {
                    showLoadingPage();
                    getPresenter().requestData();
                }
            });
        // Short item animations make child rows slide in and out quickly when a parent is expanded
        // or collapsed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.getItemAnimator().setAddDuration(100);
        mRecyclerView.getItemAnimator().setRemoveDuration(100);
        mRecyclerView.getItemAnimator().setMoveDuration(200);
        mRecyclerView.getItemAnimator().setChangeDuration(100);
    }

    @Override protected void initData() {
        // The request starts before the adapter exists, and showListItems uses mTreeAdapter, so
        // the adapter must be assigned before any result is delivered.
        showLoadingPage();
        getPresenter().requestData();
        mTreeAdapter = new TreeAdapter<ShopType>(this, getPresenter().mShopTypes,
            R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {

            @Override protected void convertParent(ViewHolder holder, ShopType data, int position) {
                super.convertParent(holder, data, position);
                ImageView ivNarrow = (ImageView) holder.getView(R.id.ivNarrow);
                holder.setText(R.id.tvName, data.mText);
                // Only the arrow toggles expansion, and the rest of the row selects. Expanding
                // inserts the children right below the parent: a parent at position 3 with 4
                // children fills positions 4 to 7, and collapsing removes those same 4 rows
                // starting at 4. A parent with null or no children only flips its flag and its
                // arrow.
                ivNarrow.setOnClickListener(view -> {
                    if (data.isExpand()) {
                        data.setExpand(false);
                        rotationExpandIcon(ivNarrow, -180, 0);
                        if (data.mChildren != null && data.mChildren.size() != 0) {
                            removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                        }
                    } else {
                        data.setExpand(true);
                        rotationExpandIcon(ivNarrow, 0, -180);
                        if (data.mChildren != null && data.mChildren.size() != 0) {
                            addChild(data.mChildren, getCurrentPosition(data) + 1);
                        }
                    }
                });
                // Selecting a parent returns it the same way as a child, with the presenter's kind
                // under "kind" and the id under "type". mId must hold a decimal integer string, or
                // parseInt throws NumberFormatException.
                holder.getConvertView().setOnClickListener(view -> {
                    setResult(Activity.RESULT_OK,
                        new Intent().putExtra("kind", getPresenter().getKind()).putExtra("type",
                            Integer.parseInt(data.mId)));
                    finish();
                });
            }

            @Override protected void convertChild(ViewHolder holder, ShopType data, int position) {
                super.convertChild(holder, data, position);
                holder.setText(R.id.tvName, data.mText);
                // Children return the same two extras as parents, so the result alone does not
                // show whether a parent or a child was picked.
                holder.getConvertView().setOnClickListener(view -> {
                    setResult(Activity.RESULT_OK,
                        new Intent().putExtra("kind", getPresenter().getKind()).putExtra("type",
                            Integer.parseInt(data.mId)));
                    finish();
                });
            }
        };
        mRecyclerView.setAdapter(mTreeAdapter);
    }

    @Override protected void setListener() {
        // A refresh repeats the same request, and both showListItems and showLoadingRetry end the
        // refresh indicator.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestData();
            }
        });
    }

    /**
     * The whole list comes in one request, so there is no load-more state to show.
     */
    @Override public void showLoadMoreState(int currentPage, String msg) {
    }

    /**
     * dataList is not read, because the adapter was built over the presenter's list, which the
     * presenter has already refilled. The refresh indicator is stopped here only on success;
     * failures go through showLoadingRetry, which stops it itself.
     */
    @Override public void showListItems(boolean isSuccess, List<ShopType> dataList) {
        showLoadingContent();
        mTreeAdapter.notifyDataSetChanged();
        if (isSuccess && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * The null checks cover calls that arrive before initView has created the manager.
     */
    @Override public void showLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    /**
     * Ends any pull refresh first, so the indicator does not keep spinning behind the retry page.
     */
    @Override public void showLoadingRetry(int errorCode, String errorMsg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingRetry(errorCode, errorMsg);
        }
    }

    @Override public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingEmpty();
        }
    }

    @Override public void showLoadingContent() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }
}
