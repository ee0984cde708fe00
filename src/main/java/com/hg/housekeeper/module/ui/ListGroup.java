package com.hg.housekeeper.module.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;

import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The list part shared by {@link BaseListActivity} and {@link BaseListFragment}: a
 * pull-to-refresh RecyclerView inflated into the screen's ViewStub, a load-more footer, and the
 * loading, empty and retry pages over it. The screen's {@link EnumLoadMethod} decides which
 * gestures load data. Before {@link #create} the list calls do nothing and the getters return
 * null.
 */
final class ListGroup<D> {

    /**
     * Called with the list to show each time the list is bound.
     */
    private final Func1<List<D>, RecyclerView.Adapter> mAdapterFactory;
    /** The screen's presenter, null before the screen is created. */
    private final Func0<? extends BaseListPresenter> mPresenter;

    private boolean mCreated;

    private PtrFrameLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingAndRetryManager mLoadingManager;
    /** What the RecyclerView shows: the screen's adapter, wrapped when load-more is on. */
    private RecyclerView.Adapter mAdapter;
    private LoadMoreRecycleAdapter mLoadMoreAdapter;
    /** The list the screen's adapter was made over. */
    private List<D> mBoundList;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    private boolean mLoadMoreFailed;

    ListGroup(Func1<List<D>, RecyclerView.Adapter> adapterFactory, Func0<? extends BaseListPresenter> presenter) {
        mAdapterFactory = adapterFactory;
        mPresenter = presenter;
    }

    boolean isCreated() {
        return mCreated;
    }

    /**
     * Inflates the list into the stub and sets it up over the presenter's list.
     * {@code initRecycleView} gets the RecyclerView once it has a vertical LinearLayoutManager.
     */
    void create(ViewStub stub, EnumLoadMethod loadMethod, Action1<RecyclerView> initRecycleView,
                OnLoadingAndRetryListener loadingListener) {
        // Set first. create runs once per ListGroup because a ViewStub can be inflated only once.
        mCreated = true;
        // Before the presenter exists this is an empty, immutable list. The first showListItems
        // then brings the presenter's list and rebinds.
        List<D> data = getPresenterData();
        stub.setLayoutResource(R.layout.hgcore_list_group);
        View root = stub.inflate();
        // Layout params come from the stub, so they are adjusted only after inflation.
        fillParent(root);
        mRefreshLayout = (PtrFrameLayout) root.findViewById(R.id.hgcoreRefreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.hgcoreRecyclerView);

        // null counts as ALL, which enables both gestures.
        if (loadMethod == null) {
            loadMethod = EnumLoadMethod.ALL;
        }
        mLoadMoreEnabled = loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_LOAD_MORE;
        mRefreshLayout.setEnabled(loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_PULL_DOWN);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down drops a load-more in flight. Page 1's answer sets the footer state
                // anew.
                mLoadingMore = false;
                requestListData(true);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // Called after the layout manager is set and before the adapter, so the hook can still set
        // up decorations and the like.
        initRecycleView.call(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is 0 when called after a layout, which lets a short page keep loading.
                checkLoadMore(dy);
            }
        });
        bind(data);

        // Made last, over the refresh layout, so the loading, empty and retry pages cover the
        // whole list.
        mLoadingManager = LoadingAndRetryManager.generate(mRefreshLayout, loadingListener);
    }

    /**
     * A stub left at wrap_content gives the list the rest of the screen: the remaining height of a
     * vertical LinearLayout, else the parent's height.
     */
    private static void fillParent(View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // An explicit height or match_parent is kept as it is.
        if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }
        if (params instanceof LinearLayout.LayoutParams && root.getParent() instanceof LinearLayout
                && ((LinearLayout) root.getParent()).getOrientation() == LinearLayout.VERTICAL) {
            // Height 0 with weight 1 takes whatever height the other children of the vertical
            // LinearLayout leave.
            params.height = 0;
            ((LinearLayout.LayoutParams) params).weight = 1;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        root.setLayoutParams(params);
    }

    /** Makes the screen's adapter over the list and shows it. */
    private void bind(List<D> data) {
        mBoundList = data;
        RecyclerView.Adapter adapter = mAdapterFactory.call(data);
        if (mLoadMoreEnabled) {
            mLoadMoreAdapter = new LoadMoreRecycleAdapter(adapter, true);
            mAdapter = mLoadMoreAdapter;
        } else {
            mLoadMoreAdapter = null;
            mAdapter = adapter;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /** The presenter's rows (none without a presenter). */
    @SuppressWarnings("unchecked")
    List<D> getPresenterData() {
        BaseListPresenter presenter = mPresenter.call();
        // A raw presenter type, so its list is cast to D unchecked.
        return presenter == null ? Collections.<D>emptyList() : presenter.mDataList;
    }

    /** Asks the presenter for page 1 (true) or the next page (false); nothing without one. */
    void requestListData(boolean isRefresh) {
        BaseListPresenter presenter = mPresenter.call();
        if (presenter != null) {
            presenter.requestListData(isRefresh);
        }
    }

    /** Loads page 1 again, under the loading page if {@code showLoadingPage}. */
    void requestRefreshData(boolean showLoadingPage) {
        if (showLoadingPage) {
            // The loading page is shown before the request, so a fast answer is not covered by it
            // afterwards.
            showLoadingPage();
        }
        requestListData(true);
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    PtrFrameLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    void showLoadingPage() {
        if (mCreated) {
            mLoadingManager.showLoadingPage();
        }
    }

    void showLoadingContent() {
        if (mCreated) {
            mLoadingManager.showLoadingContent();
        }
    }

    void showLoadingEmpty() {
        if (!mCreated) {
            return;
        }
        finishLoading();
        // An empty list means nothing more to page, which stops load-more.
        mHasMore = false;
        // Redrawn so the rows cleared by page 1 are gone under the empty page.
        mAdapter.notifyDataSetChanged();
        mLoadingManager.showLoadingEmpty();
    }

    void showLoadingRetry(int code, String msg) {
        if (!mCreated) {
            return;
        }
        finishLoading();
        mLoadingManager.showLoadingRetry(code, msg);
    }

    /**
     * Shows the items (the presenter's whole list): a list other than the bound one gets a new
     * adapter, the bound one is redrawn. More pages are expected until showLoadMoreState says
     * otherwise.
     */
    void showListItems(List<D> items) {
        if (!mCreated) {
            return;
        }
        finishLoading();
        // Reset on every shown list. The presenter calls showLoadMoreState after showListItems, so
        // a last page still ends paging.
        mHasMore = true;
        mLoadMoreFailed = false;
        // A different list (such as the presenter's list replacing the empty one bound before the
        // presenter existed) gets a new adapter.
        if (items != mBoundList) {
            bind(items);
        } else {
            if (mLoadMoreAdapter != null) {
                // Puts the footer back to its loading state after a failure or the last page.
                mLoadMoreAdapter.resetLoading(true);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Removes the loading, empty or retry page that covered the list.
        showLoadingContent();
    }

    /**
     * @param lastPage true when no page follows; false when loading the next page failed (a new
     *                 scroll down asks for it again)
     */
    void showLoadMoreState(boolean lastPage) {
        if (!mCreated) {
            return;
        }
        finishLoading();
        if (lastPage) {
            mHasMore = false;
            if (mLoadMoreAdapter != null) {
                mLoadMoreAdapter.setDataNoMore();
            }
        } else {
            mLoadMoreFailed = true;
            if (mLoadMoreAdapter != null) {
                mLoadMoreAdapter.setDataError();
            }
        }
    }

    /** Forgets a running load-more and closes the pull-down header. */
    void finishLoading() {
        mLoadingMore = false;
        // Only an open header is closed.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    /**
     * Asks for the next page once the last row is in view: after a layout too (dy 0, so a short
     * first page goes on loading), but after a failure only when the user scrolls down again.
     */
    private void checkLoadMore(int dy) {
        // After a failure, only a real scroll down (dy > 0) asks again. Layout passes with dy 0
        // would otherwise repeat the failing request.
        if (!mLoadMoreEnabled || mLoadingMore || !mHasMore || mRefreshLayout.isRefreshing()
                || (mLoadMoreFailed && dy <= 0)) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // With no rows there is nothing to page after. Page 1, the empty page and the retry page
        // cover that case.
        if (!(manager instanceof LinearLayoutManager) || mBoundList == null || mBoundList.isEmpty()) {
            return;
        }
        // The last position is itemCount - 1. For example, with 10 items the request fires once
        // position 9 is visible.
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            // Set before the post so further scroll events do not post a second request.
            mLoadingMore = true;
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false;
                // mLoadMoreAdapter is non-null here, because mLoadMoreFailed is only reached with
                // load-more enabled and a list bound.
                mLoadMoreAdapter.resetLoading(true);
            }
            // Not from inside the scroll callback: the answer changes the adapter.
            mRecyclerView.post(() -> requestListData(false));
        }
    }
}
