package com.module.huaxiang.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.module.huaxiang.R;
import com.module.huaxiang.network.ReturnCode_hx;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Paged list screen: the subclass names a ViewStub in its layout and an adapter, and this class
 * inflates a pull-to-refresh RecyclerView into the stub, loads page 1 once the screen is set up,
 * loads the next page when the list is scrolled to its end and shows the loading, empty and retry
 * states of BaseListPresenter_hx.
 */
public abstract class BaseListActivity_hx<D, P extends BaseListPresenter_hx<D, ?>> extends BaseActivity<P>
        implements AbstractListView<D> {

    /**
     * The rows shown; the adapter keeps this same list, which is refilled on every result.
     */
    private final List<D> mListData = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private PtrFrameLayout mPtrLayout;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * True while a next-page request is pending; further scroll loads wait until its result.
     */
    private boolean mLoadingMore;
    /**
     * Set false by the last page or an empty result; a page-1 result sets it true again.
     */
    private boolean mHasMore = true;
    /**
     * A request was made and its result has not been shown yet; the presenter delivers its last
     * result again whenever the screen resumes, which must not repeat a failure toast.
     */
    private boolean mRequesting;

    /**
     * The stub the list is inflated into.
     */
    public abstract ViewStub getListViewStub();

    /**
     * Builds the adapter over the given list, which this class keeps filled.
     */
    public abstract RecyclerView.Adapter getListAdapter(List<D> dataList);

    /**
     * Which gestures load data; pull to refresh and load more by default.
     */
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();
        // Runs after initList, whose loading manager shows the loading page; before it,
        // showLoadingPage would do nothing.
        requestRefreshData(true);
    }

    private void initList() {
        ViewStub stub = getListViewStub();
        // Must be set before inflate. A stub inflates only once, so initList may run only once.
        stub.setLayoutResource(R.layout.layout_list_hx);
        View root = stub.inflate();
        // The stub may be declared wrap_content: the list takes the remaining height instead.
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams
                && ((LinearLayout) root.getParent()).getOrientation() == LinearLayout.VERTICAL) {
            // Height 0 with weight 1 takes the height left in a vertical LinearLayout.
            params.height = 0;
            ((LinearLayout.LayoutParams) params).weight = 1;
        } else if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        root.setLayoutParams(params);

        mPtrLayout = (PtrFrameLayout) root.findViewById(R.id.ptr_list_hx);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv_list_hx);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mListData itself, so that list is only refilled and never replaced.
        mAdapter = getListAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        EnumLoadMethod loadMethod = getLoadMethod();
        boolean canPull = loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_PULL_DOWN;
        boolean canLoadMore = loadMethod == EnumLoadMethod.ALL || loadMethod == EnumLoadMethod.ONLY_LOAD_MORE;
        // Turns off the pull gesture when only load more is allowed.
        mPtrLayout.setEnabled(canPull);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull drops any load-more state, so its result counts as page 1.
                mLoadingMore = false;
                mRequesting = true;
                getPresenter().requestListData(true);
            }
        });
        if (canLoadMore) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Loads only on a downward scroll, one request at a time, not after the last
                    // page and not during a pull refresh.
                    if (dy <= 0 || mLoadingMore || !mHasMore || mPtrLayout.isRefreshing()) {
                        return;
                    }
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Asks for the next page once the last row is visible.
                    if (manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                        mLoadingMore = true;
                        mRequesting = true;
                        getPresenter().requestListData(false);
                    }
                }
            });
        }

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(mPtrLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry reloads page 1 behind the loading page.
                requestRefreshData(true);
            }
        });
    }

    /**
     * Reloads the list from page 1.
     *
     * @param showLoadingPage true covers the list with the loading page until the result comes;
     *                        false keeps the current rows on screen meanwhile
     */
    public void requestRefreshData(boolean showLoadingPage) {
        if (showLoadingPage) {
            showLoadingPage();
        }
        mLoadingMore = false;
        mRequesting = true;
        getPresenter().requestListData(true);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void finishLoading() {
        mLoadingMore = false;
        mRequesting = false;
        if (mPtrLayout != null && mPtrLayout.isRefreshing()) {
            mPtrLayout.refreshComplete();
        }
    }

    @Override
    public void showListItems(boolean isRefresh, List<D> items) {
        // Clears the flags first, so the next scroll or pull can request again.
        finishLoading();
        if (isRefresh) {
            // A fresh page 1 means more pages may follow again.
            mHasMore = true;
        }
        // The presenter may pass this same list; clearing it then would empty the items too.
        if (items != mListData) {
            mListData.clear();
            if (items != null) {
                mListData.addAll(items);
            }
        }
        mAdapter.notifyDataSetChanged();
        showLoadingContent();
    }

    /**
     * Status LOCAL_EMPTY (1000) means the last page has been loaded: scrolling loads no more.
     */
    @Override
    public void showLoadMoreState(int status, String msg) {
        // Any other status leaves load more on.
        if (status == ReturnCode_hx.LOCAL_EMPTY) {
            mHasMore = false;
        }
    }

    @Override
    public void showLoadingEmpty() {
        finishLoading();
        // An empty result leaves no more to load, and the old rows are removed.
        mHasMore = false;
        mListData.clear();
        mAdapter.notifyDataSetChanged();
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingEmpty();
        }
    }

    /**
     * A failed first page with nothing on screen shows the retry page; otherwise the rows stay,
     * the message is shown as a toast and a failed next page is asked for again on the next scroll.
     */
    @Override
    public void showLoadingRetry(int code, String msg) {
        // Both flags are read before finishLoading clears them.
        boolean wasRequesting = mRequesting;
        // Only a scroll request past page 1 counts as a failed next page.
        boolean wasLoadMore = mLoadingMore && getPresenter().mPageId > 1;
        finishLoading();
        // A result delivered again on resume, with no request pending and rows on screen, is
        // ignored, so no toast repeats.
        if (!wasRequesting && !mListData.isEmpty()) {
            return;
        }
        if (wasLoadMore) {
            // Never goes below 1, since wasLoadMore needs mPageId above 1.
            getPresenter().mPageId--;
        }
        // The retry page covers the screen only when there is nothing to show.
        if (!wasLoadMore && mListData.isEmpty()) {
            if (mLoadingAndRetryManager != null) {
                mLoadingAndRetryManager.showLoadingRetry(code, msg);
            }
        } else {
            showLoadingContent();
            // Falls back to "加载失败" when the server gives no message.
            ToastUtil.showToast(TextUtils.isEmpty(msg) ? "加载失败" : msg);
        }
    }

    @Override
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }
}
