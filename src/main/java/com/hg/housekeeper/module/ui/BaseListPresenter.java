package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.Response;
import com.zt.baseapp.base.ErrorCode;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of a paged list: the subclass supplies one page in {@link #getListData}, and the pages
 * are collected in {@link #mDataList}, which page 1 replaces. The view's adapter shows that same
 * list. A page without items (or a reply with code 1000) is the last one. {@link #handleData}
 * and {@link #handleErr} are called with each answer.
 *
 * @param <D> the row type
 * @param <V> the list view
 */
public abstract class BaseListPresenter<D, V extends AbstractListView<D>> extends BasePresenter<V> {

    /** Id of the list request, apart from the small ids subclasses use. */
    private static final int REQUEST_LIST_DATA = 0x4C697374;

    /** The page being loaded or last loaded, from 1; after a failure, the page that failed. */
    public int mPageId = 1;
    /** All rows loaded so far. */
    public final List<D> mDataList = new ArrayList<>();
    /** The last request failed: the next load-more asks for the same page again. */
    private boolean mPageFailed;
    /** Page 1 is being loaded: a load-more asked for meanwhile is dropped. */
    private boolean mRefreshing;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered once here. requestListData starts it by this id each time.
        restartableFirst(REQUEST_LIST_DATA,
                () -> {
                    // Captured when the request starts. A refresh that resets mPageId meanwhile
                    // must not change which page this reply is merged as.
                    final int pageId = mPageId;
                    return getListData(pageId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(response -> response == null
                                    ? Observable.<Response<List<D>>>error(new ErrorThrowable(ErrorCode.LOCAL_UNKNOWN_ERROR, "服务器无数据返回"))
                                    : Observable.just(response))
                            // Merged once per reply, on the main thread that also draws the list.
                            .doOnNext(response -> {
                                // The flags are cleared before the view callbacks run. Otherwise a
                                // load-more triggered by the redraw would be dropped as "still
                                // refreshing".
                                mPageFailed = false;
                                mRefreshing = false;
                                mergePage(pageId, response);
                            })
                            .doOnError(throwable -> {
                                mPageFailed = true;
                                mRefreshing = false;
                            });
                },
                (view, response) -> {
                    showData(view, response);
                    handleData(view, response);
                },
                this::handleErr);
    }

    /**
     * Adds the page to mDataList (after clearing it for page 1) and makes the reply carry the
     * whole list; an empty page gets code 1000.
     */
    private void mergePage(int pageId, Response<List<D>> response) {
        // If a subclass returns mDataList itself as the page, clearing it for page 1 would empty
        // the page too, so it is copied first.
        List<D> page = response.data == mDataList ? new ArrayList<>(mDataList) : response.data;
        if (pageId == 1) {
            // Cleared only when page 1's answer arrives, so the old rows stay on screen during a
            // refresh.
            mDataList.clear();
        }
        if (page == null || page.isEmpty()) {
            // An empty page is treated as the last one, whatever code the server sent.
            response.code = Response.CODE_NO_DATA;
        } else {
            mDataList.addAll(page);
        }
        // Always the same list object, so the adapter bound to it sees the new rows.
        response.data = mDataList;
    }

    /**
     * Shows a reply, whose data is the whole list by now: code 1000 ends paging, or shows the
     * empty page when nothing was loaded at all.
     */
    private void showData(V view, Response<List<D>> response) {
        if (response.code == Response.CODE_NO_DATA) {
            if (mDataList.isEmpty()) {
                view.showLoadingEmpty();
            } else {
                view.showListItems(mPageId == 1, mDataList);
                view.showLoadMoreState(Response.CODE_NO_DATA, response.msg);
            }
        } else {
            view.showListItems(mPageId == 1, mDataList);
        }
    }

    /**
     * Called right after a reply has been shown, with the reply whose data is the whole list
     * (mDataList): subclasses show more of the reply, or rework the rows in place before the list
     * is drawn.
     */
    protected void handleData(V view, Response<List<D>> response) {
    }

    /**
     * Shows a failed request: through the view's showError (mPageId is still the failed page),
     * then a failed next page on the load-more footer, a failed first page with the retry page.
     */
    protected void handleErr(V view, Throwable throwable) {
        ErrorThrowable error = ErrorThrowable.convertError(throwable);
        view.showError(error);
        // requestListData set mPageId before the request, so it is the page that failed. Page 1
        // gets the retry page, later pages get the footer.
        if (mPageId > 1) {
            view.showLoadMoreState(error.getCode(), error.getMessage());
        } else {
            view.showLoadingRetry(error.getCode(), error.getMessage());
        }
    }

    /** One page of the list, page numbers starting at 1. */
    public abstract Observable<Response<List<D>>> getListData(int pageId);

    /**
     * Loads page 1 again (refresh) or the next page (the failed one again after a failure); a
     * request still running is replaced, but a refresh not by a load-more.
     */
    public void requestListData(boolean isRefresh) {
        if (isRefresh) {
            mPageId = 1;
            // While set, load-more requests are dropped. Otherwise a page 2 request would replace
            // this one and be merged onto the old rows.
            mRefreshing = true;
        } else if (mRefreshing) {
            return;
        } else if (!mPageFailed) {
            // After a failure mPageId stays put, so the failed page is asked for again. For
            // example, if page 3 fails, the next load-more asks for 3, not 4.
            mPageId++;
        }
        mPageFailed = false;
        start(REQUEST_LIST_DATA);
    }
}
