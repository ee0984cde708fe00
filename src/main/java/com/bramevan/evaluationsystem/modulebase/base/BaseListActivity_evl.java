package com.bramevan.evaluationsystem.modulebase.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.zt.baseapp.module.base.AbstractListView;

import java.util.List;

/**
 * Evaluation screen with a paged list: the subclass gives the ViewStub the list goes into and the
 * adapter of its rows; the presenter's first page loads once the screen is set up. Pull-down
 * refresh and load-more follow {@link #getLoadMethod()}.
 */
public abstract class BaseListActivity_evl<D, P extends BaseListPresenter_evl<D, ?>> extends BaseActivity_evl<P>
        implements AbstractListView<D> {

    /**
     * The method references bind to this screen. The adapter factory is first called when rows are
     * shown, not at construction.
     */
    private final ListGroup_evl<D> mListGroup = new ListGroup_evl<>(this::getListAdapter, this::requestRefreshData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the layout from super.onCreate, which holds the stub; the stub can be inflated
        // only once.
        mListGroup.create(getListViewStub(), getLoadMethod(), this::initRecycleView);
        // A kept presenter redelivers its list itself; otherwise (and while it has nothing) load.
        if (savedInstanceState == null || getPresenter().mDataList == null || getPresenter().mDataList.isEmpty()) {
            // Shows the loading page first; the first delivery or an error replaces it.
            mListGroup.showLoadingPage();
            requestRefreshData(true);
        }
    }

    /** The stub of the layout that the list replaces. */
    public abstract ViewStub getListViewStub();

    /** Adapter of the rows; dataList is the presenter's list, which later pages extend. */
    public abstract RecyclerView.Adapter getListAdapter(List<D> dataList);

    /** Pull-down refresh and load-more by default. */
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }

    /** Sets a vertical LinearLayoutManager; overriders add decorations after calling super. */
    protected void initRecycleView(RecyclerView recyclerView) {
        // checkLoadMore only works with a LinearLayoutManager or a subclass of it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public RecyclerView getRecyclerView() {
        return mListGroup.getRecyclerView();
    }

    /**
     * Loads the first page again (true) or the next page (false).
     */
    public void requestRefreshData(boolean isRefresh) {
        if (isRefresh) {
            // Shows the loading page only when no rows are on screen and the pull header is not
            // spinning.
            mListGroup.onRefreshRequested();
        }
        // The presenter sets the page number and replaces a request still running.
        getPresenter().requestListData(isRefresh);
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
        // items is always the presenter's whole list, so first and later pages are drawn the same
        // way.
        mListGroup.showListItems(items);
    }

    /** status {@link BaseListPresenter_evl#CODE_LAST_PAGE}: no more pages; any other: the next page failed. */
    @Override
    public void showLoadMoreState(int status, String msg) {
        // The message is not shown; only last page or failure matters to the footer.
        mListGroup.showLoadMoreState(status == BaseListPresenter_evl.CODE_LAST_PAGE);
    }
}
