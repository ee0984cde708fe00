/*
 * Loads a paged list: requestListData picks the page and starts the request registered in
 * onCreate, which fetches it through the subclass's getListData, merges it into mDataList and
 * hands the result to the view on the main thread. A short or empty page is tagged with code 1000,
 * which the view callback reads as the end of the list.
 */
package com.module.huaxiang.base;

import android.os.Bundle;

import com.module.huaxiang.network.Response;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseListPresenter_hx<D, V extends AbstractListView> extends BasePresenter<V> {

    protected static final int REQUEST_REFRESH = 2565927;

    public int mPageId = 1;
    public List<D> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads mPageId each time the request starts, so every restart fetches
        // whichever page was set last.
        restartableLatestCache(REQUEST_REFRESH,
                () -> getListData(mPageId)
                        .flatMap(responseReply -> getDataObservable(responseReply))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    // Code 1000 marks the last page: show the empty state if nothing was loaded at
                    // all, otherwise show the items plus the end-of-list state.
                    if (response.code == 1000) {
                        if (mDataList.size() == 0) {
                            view.showLoadingEmpty();
                        } else {
                            view.showListItems(mPageId == 1, mDataList);
                            view.showLoadMoreState(response.code, response.msg);
                        }
                    } else {
                        view.showListItems(mPageId == 1, mDataList);
                    }
                },
                (view, throwable) -> {
                    ErrorThrowable errorThrowable = ErrorThrowable.convertError(throwable);
                    view.showLoadingRetry(errorThrowable.getCode(), throwable.getMessage());
                });
    }

    /**
     * A null response becomes an error, so the view shows the retry state instead of a list.
     */
    private Observable<? extends Response<List<D>>> getDataObservable(Response<List<D>> response) {
        if (response == null) {
            return Observable.error(new ErrorThrowable(0x00010100, null));
        }
        // With PAGE_SIZE 10, a page of 7 items is tagged 1000, so no further page is offered.
        if (response.isListEmpty() || (response.data != null && response.data.size() < Constant_hx.PAGE_SIZE)) {
            response.code = 1000; //没有数据时包装一个结束状态
        }
        mDataList = mDataList != null ? mDataList : new ArrayList<>();
        // Page 1 replaces the list; later pages append to it.
        if (mPageId == 1) {
            mDataList.clear();
        }
        if (!response.isListEmpty()) {
            mDataList.addAll(response.data);
        }
        return Observable.just(response);
    }

    public abstract Observable<Response<List<D>>> getListData(int pageId);

    /**
     * 刷新数据
     */
    public void requestListData(boolean isRefresh) {
        mPageId = isRefresh ? 1 : mPageId + 1;
        start(REQUEST_REFRESH);
    }

}
