package com.bramevan.evaluationsystem.modulebase.base;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.base.ErrorCode;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paged list presenter of the evaluation screens: subclasses supply one page in getListData, and
 * the pages are collected in mDataList, which page 1 replaces. A page shorter than
 * Constant.PAGE_SIZE (or empty) is the last one; its response code becomes {@link #CODE_LAST_PAGE}.
 */
public abstract class BaseListPresenter_evl<D, V extends AbstractListView<D>> extends BasePresenter<V> {

    /** Id of the list request; distinct from the small ids subclasses use. */
    protected static final int REQUEST_REFRESH = 2565927;
    /** Response code of the last page, also passed to showLoadMoreState. */
    public static final int CODE_LAST_PAGE = ErrorCode.LOCAL_EMPTY;

    /**
     * Page of the latest request. requestListData sets it before starting, and a failed next page
     * steps it back.
     */
    public int mPageId = 1;
    /**
     * Page 1 clears this list in place rather than replacing it, so an adapter bound to it stays
     * bound.
     */
    public List<D> mDataList = new ArrayList<>();
    /** Page of the request in progress or last finished, to tell a failed first page from a failed next page. */
    private int mRequestedPage = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory runs on every start; the delivery below can run again with the cached latest
        // page.
        restartableLatestCache(REQUEST_REFRESH,
                () -> {
                    // Captured so the merge and the error step-back use this request's page even
                    // if mPageId changes meanwhile.
                    final int pageId = mPageId;
                    mRequestedPage = pageId;
                    return getListData(pageId)
                            .subscribeOn(Schedulers.io())
                            .flatMap(response -> response == null
                                    ? Observable.<Response<List<D>>>error(new ErrorThrowable_evl(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"))
                                    : Observable.just(response))
                            .observeOn(AndroidSchedulers.mainThread())
                            // Merged here, once per page on the main thread, not in the delivery,
                            // which repeats the latest page each time the view comes back.
                            .doOnNext(response -> mergePage(pageId, response))
                            .doOnError(throwable -> {
                                // Steps back only if no newer request has changed mPageId.
                                // Example: page 3 fails, mPageId goes from 3 to 2, and the next
                                // load-more asks for page 3 again.
                                if (pageId > 1 && mPageId == pageId) {
                                    mPageId = pageId - 1;
                                }
                            });
                },
                (view, response) -> {
                    if (response.code == CODE_LAST_PAGE) {
                        // Possible only when page 1 came back empty.
                        if (mDataList.isEmpty()) {
                            view.showLoadingEmpty();
                        } else {
                            // mPageId == 1 is what the view receives as isRefresh.
                            view.showListItems(mPageId == 1, mDataList);
                            view.showLoadMoreState(CODE_LAST_PAGE, response.msg);
                        }
                    } else {
                        view.showListItems(mPageId == 1, mDataList);
                    }
                },
                (view, throwable) -> {
                    ErrorThrowable_evl error = ErrorThrowable_evl.getErrorThrowable(throwable);
                    // Page 1 failing shows the retry page; a later page failing shows the
                    // load-more footer's error.
                    if (mRequestedPage > 1) {
                        view.showLoadMoreState(error.code, error.getMessage());
                    } else {
                        view.showLoadingRetry(error.code, error.getMessage());
                    }
                });
    }

    private void mergePage(int pageId, Response<List<D>> response) {
        // A full page keeps the server's code, so a list whose size is an exact multiple of
        // PAGE_SIZE ends only with an extra, empty page.
        if (response.isListEmpty() || response.data.size() < Constant.PAGE_SIZE) {
            response.code = CODE_LAST_PAGE;
        }
        // mDataList is public and can be set to null from outside; a new list is made then.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (pageId == 1) {
            // Clears in place: ListGroup_evl compares list identity and only redraws the same
            // object.
            mDataList.clear();
        }
        if (!response.isListEmpty()) {
            mDataList.addAll(response.data);
        }
    }

    /** One page of the list, page numbers starting at 1. */
    public abstract Observable<Response<List<D>>> getListData(int pageId);

    /**
     * Loads page 1 again (refresh) or the next page, replacing a request still running.
     */
    public void requestListData(boolean isRefresh) {
        // Each call replaces the running request, so only the latest page is merged and delivered.
        mPageId = isRefresh ? 1 : mPageId + 1;
        start(REQUEST_REFRESH);
    }
}
