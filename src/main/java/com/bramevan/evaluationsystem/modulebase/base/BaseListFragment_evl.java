package com.bramevan.evaluationsystem.modulebase.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

/**
 * Fragment form of BaseListActivity_evl: the list is set up and its first page requested once the
 * fragment's view and data are initialised.
 */
public abstract class BaseListFragment_evl<D, P extends BaseListPresenter_evl<D, ?>> extends BaseFragment<P>
        implements AbstractListView<D> {

    private ListGroup_evl<D> mListGroup;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new view (first time, or after the old one was destroyed) gets a new list.
        mListGroup = new ListGroup_evl<>(this::getListAdapter, this::requestRefreshData);
        // Runs each time the view is made, so the stub comes from the new view.
        mListGroup.create(getListViewStub(), getLoadMethod(), this::initRecycleView);
        // Unlike the activity, saved state is not checked. A presenter that already holds rows
        // redelivers them itself; only an empty one loads.
        if (getPresenter().mDataList == null || getPresenter().mDataList.isEmpty()) {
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
        // Uses the view's context, which exists whenever this hook runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    public RecyclerView getRecyclerView() {
        // null before onActivityCreated has built the list.
        return mListGroup == null ? null : mListGroup.getRecyclerView();
    }

    /**
     * Loads the first page again (true) or the next page (false).
     */
    public void requestRefreshData(boolean isRefresh) {
        // A refresh before the list exists still reaches the presenter, just without the loading
        // page.
        if (isRefresh && mListGroup != null) {
            mListGroup.onRefreshRequested();
        }
        getPresenter().requestListData(isRefresh);
    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        // View calls that arrive before the list is built are dropped; the same guard is used
        // below.
        if (mListGroup != null) mListGroup.showLoadingRetry(code, msg);
    }

    @Override
    public void showLoadingPage() {
        if (mListGroup != null) mListGroup.showLoadingPage();
    }

    @Override
    public void showLoadingEmpty() {
        if (mListGroup != null) mListGroup.showLoadingEmpty();
    }

    @Override
    public void showLoadingContent() {
        if (mListGroup != null) mListGroup.showLoadingContent();
    }

    @Override
    public void showListItems(boolean isRefresh, List<D> items) {
        if (mListGroup != null) mListGroup.showListItems(items);
    }

    /** status {@link BaseListPresenter_evl#CODE_LAST_PAGE}: no more pages; any other: the next page failed. */
    @Override
    public void showLoadMoreState(int status, String msg) {
        if (mListGroup != null) mListGroup.showLoadMoreState(status == BaseListPresenter_evl.CODE_LAST_PAGE);
    }

    /** As in BaseActivity_evl: the module's errors are shown with their own message. */
    @Override
    public void showError(Throwable e) {
        if (e instanceof ErrorThrowable_evl) {
            // Same handling as BaseActivity_evl. The loading dialog closes, and a toast appears
            // only for a non-empty message.
            closeLoadingDialog();
            if (!TextUtils.isEmpty(e.getMessage())) {
                ToastUtil.showToast(e.getMessage());
            }
            return;
        }
        super.showError(e);
    }
}
