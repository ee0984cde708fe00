package com.bramevan.evaluationsystem.modulebase.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.widget.header.PtrHeader;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The list part shared by BaseListActivity_evl and BaseListFragment_evl: a pull-to-refresh
 * RecyclerView inflated into the screen's ViewStub, a load-more footer, and loading, empty and
 * retry pages over it. The screen's load method decides which gestures are on.
 */
final class ListGroup_evl<D> {

    /** Start loading the next page this many rows before the end. */
    private static final int PRELOAD_ROWS = 2;

    private final Func1<List<D>, RecyclerView.Adapter> mAdapterFactory;
    private final Action1<Boolean> mRequest;

    private PtrFrameLayout mPtrLayout;
    private RecyclerView mRecyclerView;
    private LoadingAndRetryManager mLoadingManager;
    private LoadMoreRecycleAdapter mAdapter;
    private List<D> mBoundList;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private boolean mHasMore;
    private boolean mLoadMoreFailed;
    private boolean mContentShown;

    /**
     * @param adapterFactory the screen's getListAdapter
     * @param request        the screen's requestRefreshData (true: first page, false: next page)
     */
    ListGroup_evl(Func1<List<D>, RecyclerView.Adapter> adapterFactory, Action1<Boolean> request) {
        mAdapterFactory = adapterFactory;
        mRequest = request;
    }

    /**
     * Inflates the list into the stub and sets it up; initRecycleView is the screen's hook for
     * the layout manager and decorations.
     */
    void create(ViewStub stub, EnumLoadMethod loadMethod, Action1<RecyclerView> initRecycleView) {
        // The layout must be set before inflate; a second create on the same stub would fail,
        // since a ViewStub inflates once.
        stub.setLayoutResource(R.layout.evl_list_refresh);
        mPtrLayout = (PtrFrameLayout) stub.inflate();
        mRecyclerView = (RecyclerView) mPtrLayout.findViewById(R.id.evlRecyclerView);
        // No load method means pull-down refresh and load-more are both on.
        if (loadMethod == null) {
            loadMethod = EnumLoadMethod.ALL;
        }
        boolean pullEnabled = loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_PULL_DOWN;
        mLoadMoreEnabled = loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_LOAD_MORE;

        PtrHeader header = new PtrHeader(mPtrLayout.getContext());
        mPtrLayout.setHeaderView(header);
        mPtrLayout.addPtrUIHandler(header);
        // A horizontal swipe inside the list does not start a pull.
        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always asks for page 1.
                mRequest.call(true);
            }
        });
        // With pulling disabled, the frame still holds the list, but no pull starts.
        mPtrLayout.setEnabled(pullEnabled);

        initRecycleView.call(mRecyclerView);
        // Fallback for a hook that set no layout manager; checkLoadMore needs a
        // LinearLayoutManager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore(dy);
            }
        });

        mLoadingManager = LoadingAndRetryManager.generate(mPtrLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry shows the loading page before asking for page 1 again.
                showLoadingPage();
                mRequest.call(true);
            }
        });
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** A refresh shows the loading page, unless rows are on screen or the pull header already spins. */
    void onRefreshRequested() {
        // mContentShown keeps visible rows on screen during a refresh, and isRefreshing avoids
        // showing two spinners.
        if (mLoadingManager != null && !mContentShown && !mPtrLayout.isRefreshing()) {
            showLoadingPage();
        }
    }

    void showLoadingPage() {
        if (mLoadingManager != null) {
            mContentShown = false;
            mLoadingManager.showLoadingPage();
        }
    }

    void showLoadingContent() {
        if (mLoadingManager != null) {
            mContentShown = true;
            mLoadingManager.showLoadingContent();
        }
    }

    void showLoadingEmpty() {
        if (mLoadingManager == null) {
            return;
        }
        // Stops the pull header and clears the load-more flag before the page changes.
        finishLoading();
        if (mAdapter != null) {
            // Redraws the adapter so rows from a list that page 1 just cleared are not left on
            // screen.
            mAdapter.notifyDataSetChanged();
        }
        mContentShown = false;
        mLoadingManager.showLoadingEmpty();
    }

    void showLoadingRetry(int code, String msg) {
        if (mLoadingManager == null) {
            return;
        }
        finishLoading();
        mContentShown = false;
        mLoadingManager.showLoadingRetry(code, msg);
    }

    /**
     * Shows the items (the presenter's whole list); a new list object gets a new adapter, the
     * same one is redrawn. More pages are assumed until showLoadMoreState says otherwise.
     */
    void showListItems(List<D> items) {
        if (mRecyclerView == null) {
            return;
        }
        finishLoading();
        // Every delivery resets this. A last page is followed by showLoadMoreState(true), which
        // clears it again.
        mHasMore = true;
        mLoadMoreFailed = false;
        // Compared by identity: a new list object gets a new adapter, and the same list is only
        // redrawn.
        if (mAdapter == null || mBoundList != items) {
            mBoundList = items;
            mAdapter = new LoadMoreRecycleAdapter(mAdapterFactory.call(items), mLoadMoreEnabled);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Puts the footer back into its loading state after a no-more or error state.
            mAdapter.resetLoading(mLoadMoreEnabled);
            mAdapter.notifyDataSetChanged();
        }
        showLoadingContent();
    }

    /**
     * @param lastPage true when there is no further page, false when loading the next page
     *                 failed (scrolling to the end again retries it)
     */
    void showLoadMoreState(boolean lastPage) {
        finishLoading();
        if (lastPage) {
            mHasMore = false;
            if (mAdapter != null) {
                mAdapter.setDataNoMore();
            }
        } else {
            // After a failure, checkLoadMore asks again only on a downward scroll, so a layout
            // pass does not retry in a loop.
            mLoadMoreFailed = true;
            if (mAdapter != null) {
                mAdapter.setDataError();
            }
        }
    }

    private void finishLoading() {
        mLoadingMore = false;
        // A pull refresh that ends in any state stops the header here.
        if (mPtrLayout != null && mPtrLayout.isRefreshing()) {
            mPtrLayout.refreshComplete();
        }
    }

    /**
     * Asks for the next page when the end of the list comes into view: by itself after a layout
     * (dy 0) only while nothing failed, after a failure only when the user scrolls down again.
     */
    private void checkLoadMore(int dy) {
        // At most one next-page request runs at a time, and none while a pull refresh is running.
        if (!mLoadMoreEnabled || mLoadingMore || !mHasMore || mAdapter == null
                || (mPtrLayout != null && mPtrLayout.isRefreshing())) {
            return;
        }
        if (mLoadMoreFailed && dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // A GridLayoutManager counts here, since it extends LinearLayoutManager; other managers
        // never trigger load-more.
        if (!(manager instanceof LinearLayoutManager) || manager.getItemCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (lastVisible >= manager.getItemCount() - 1 - PRELOAD_ROWS) {
            // Set before posting so further scroll events do not queue a second request.
            mLoadingMore = true;
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false;
                // A retry puts the error footer back into its loading state.
                mAdapter.resetLoading(true);
            }
            // Posted so the request, and any adapter update it causes, runs after the current
            // scroll or layout pass.
            mRecyclerView.post(() -> mRequest.call(false));
        }
    }
}
