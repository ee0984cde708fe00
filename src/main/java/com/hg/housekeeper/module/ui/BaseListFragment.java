package com.hg.housekeeper.module.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.data.Response;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fragment with a paged list: the subclass names the ViewStub of its layout that the list
 * replaces ({@link #getListViewStub}) and the adapter of its rows ({@link #getListAdapter}). Once
 * the view is set up (after initView, initData and setListener) the list is made in
 * {@link #initListGroup} and page 1 is loaded, unless the presenter still holds rows from an
 * earlier view. Pull-down refresh and load-more follow {@link #getLoadMethod}; the loading,
 * empty and retry pages cover the list.
 */
public abstract class BaseListFragment<D, P extends BaseListPresenter> extends BaseFragment<P>
        implements AbstractListView<D> {

    /**
     * Made at construction so calls that arrive before onViewCreated find a ListGroup. Until
     * create() runs, its show calls do nothing and its getters return null.
     */
    private ListGroup<D> mListGroup = new ListGroup<>(this::getListAdapter, this::getPresenter);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // a new view (e.g. after the ViewPager dropped the old one) gets a list of its own
        mListGroup = new ListGroup<>(this::getListAdapter, this::getPresenter);
        // super runs first so the screen's own setup (initView, initData, setListener) is done
        // before the list is inflated into the stub.
        super.onViewCreated(view, savedInstanceState);
        // The list is made here before the hook. An initListGroup override that skips super still
        // finds it made, and the call in the default hook becomes a no-op.
        createListGroup();
        initListGroup();
        // The presenter outlives a view destroyed in a ViewPager and still holds its rows.
        if (mListGroup.getPresenterData().isEmpty()) {
            // The loading page covers the still-empty list until page 1 answers.
            requestRefreshData(true);
        } else {
            // This is the same list the adapter was bound to in create, so ListGroup redraws it
            // instead of making a new adapter.
            showListItems(true, mListGroup.getPresenterData());
        }
    }

    /** The stub of the layout that the list replaces. */
    public abstract ViewStub getListViewStub();

    /** Adapter of the rows over dataList, the presenter's list, which later pages extend. */
    public abstract RecyclerView.Adapter getListAdapter(List<D> dataList);

    /** Pull-down refresh and load-more by default. */
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }

    /**
     * Hook run once the list is made: overriders may use {@link #getRecyclerView()} and
     * {@link #getRefreshLayout()}, whether they call super or not.
     */
    protected void initListGroup() {
        // A no-op after onViewCreated, because isCreated is already true.
        createListGroup();
    }

    /** Makes the list in the stub, once a view. */
    private void createListGroup() {
        if (!mListGroup.isCreated()) {
            mListGroup.create(getListViewStub(), getLoadMethod(), this::initRecycleView, getLoadingAndRetryListener());
        }
    }

    /** Hook for decorations and the like; the RecyclerView has a vertical LinearLayoutManager. */
    protected void initRecycleView(RecyclerView recyclerView) {
    }

    /** The empty and retry pages; by default retrying loads page 1 again. */
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }
        };
    }

    public RecyclerView getRecyclerView() {
        return mListGroup.getRecyclerView();
    }

    public PtrFrameLayout getRefreshLayout() {
        return mListGroup.getRefreshLayout();
    }

    /**
     * Loads page 1 again.
     * Does nothing before the fragment is created (e.g. when called by its activity early).
     *
     * @param showLoadingPage true covers the list with the loading page until the answer comes,
     *                        false keeps what is shown meanwhile
     */
    public void requestRefreshData(boolean showLoadingPage) {
        mListGroup.requestRefreshData(showLoadingPage);
    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        mListGroup.showLoadingRetry(code, msg);
    }

    @Override
    public void showLoadingPage() {
        mListGroup.showLoadingPage();
    }

    @Override
    public void showLoadingEmpty() {
        mListGroup.showLoadingEmpty();
    }

    @Override
    public void showLoadingContent() {
        mListGroup.showLoadingContent();
    }

    @Override
    public void showListItems(boolean isRefresh, List<D> items) {
        mListGroup.showListItems(items);
    }

    /** Status 1000: no page follows; any other status: loading the next page failed. */
    @Override
    public void showLoadMoreState(int status, String msg) {
        // Any other code, such as a network error, marks the footer as failed. The page is asked
        // for again on the next scroll down.
        mListGroup.showLoadMoreState(status == Response.CODE_NO_DATA);
    }
}
