/*
 * Drives a BaseListPresenter_hx through a fake page source and a recording view to check its
 * paging. A refresh loads page one, a load-more appends the next page, a page shorter than
 * PAGE_SIZE makes the presenter report load-more state 1000, and a second refresh starts again
 * from page one. NumbersPresenter builds each page synchronously, ListView logs each call as a
 * word in calls and keeps the last items shown, and load pumps the main looper so replies reach
 * the view before the assertions.
 */
package com.module.huaxiang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.huaxiang.network.Response;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/** The paging rule every huaxiang list rests on: pages add up, a short page ends, a refresh starts over. */
@RunWith(RobolectricTestRunner.class)
public class BaseListPresenterHxTest {

    /** Serves numbered items: full pages up to {@code total} items. */
    public static class NumbersPresenter extends BaseListPresenter_hx<Integer, ListView> {
        /**
         * Number of items over all pages; left at 0, as in the empty-page test, every page comes
         * back empty.
         */
        int total;

        @Override
        public Observable<Response<List<Integer>>> getListData(int pageId) {
            Response<List<Integer>> response = new Response<>(0, "ok");
            response.data = new ArrayList<>();
            // Page pageId covers indexes from (pageId-1)*PAGE_SIZE up to the smaller of total and
            // pageId*PAGE_SIZE. With total PAGE_SIZE+3, page 1 gives 0..PAGE_SIZE-1, page 2 gives
            // just three items (a short page), and page 3 gives none.
            for (int i = (pageId - 1) * Constant_hx.PAGE_SIZE; i < Math.min(total, pageId * Constant_hx.PAGE_SIZE); i++) {
                response.data.add(i);
            }
            return Observable.just(response);
        }
    }

    /** Records what the presenter shows. */
    public static class ListView implements AbstractListView<Integer> {
        /**
         * One word per call in call order, so the tests can check both which calls came and in
         * what order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Starts empty so size checks read 0 rather than fail before any rows arrive.
         */
        List<Integer> shown = Collections.emptyList();

        public void showLoadingDialog() { }
        public void closeLoadingDialog() { }
        public void showError(Throwable e) { calls.add("error"); }
        public void showLoadingRetry(int code, String msg) { calls.add("retry"); }
        public void showLoadingPage() { }
        public void showLoadingEmpty() { calls.add("empty"); }
        public void showLoadingContent() { }
        public void showListItems(boolean isRefresh, List<Integer> items) {
            calls.add(isRefresh ? "refresh" : "more");
            // Copies the items as they are at this call, so later checks see what was shown then.
            shown = new ArrayList<>(items);
        }
        public void showLoadMoreState(int status, String msg) { calls.add("end " + status); }
    }

    /**
     * Polls up to 50 times 20 ms while the presenter has no data yet, skipped when total is 0 so
     * an empty source does not wait. Later pages arrive when mDataList is already filled, so the
     * fixed 100 ms and the final looper idle are what let those replies land.
     */
    private void load(NumbersPresenter presenter, boolean refresh) throws InterruptedException {
        presenter.requestListData(refresh);
        for (int i = 0; i < 50 && presenter.mDataList.size() == 0 && presenter.total > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesAddUpUntilAShortPageAndRefreshStartsOver() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        NumbersPresenter presenter = new NumbersPresenter();
        presenter.total = Constant_hx.PAGE_SIZE + 3;
        ListView view = new ListView();
        // The view is attached before any request is made, so every reply has a view to go to.
        presenter.create(null);
        presenter.takeView(view);

        load(presenter, true);
        assertEquals(Constant_hx.PAGE_SIZE, view.shown.size());
        assertEquals("refresh", view.calls.get(view.calls.size() - 1));

        load(presenter, false);
        assertEquals(Constant_hx.PAGE_SIZE + 3, view.shown.size());
        // The short second page is what produces the end state 1000.
        assertTrue(view.calls.contains("end 1000"));

        load(presenter, true);
        // A refresh puts the page back to 1 and replaces the rows instead of appending, so only
        // one page is shown again.
        assertEquals(1, presenter.mPageId);
        assertEquals(Constant_hx.PAGE_SIZE, view.shown.size());
    }

    @Test
    public void nothingAtAllShowsTheEmptyPage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        NumbersPresenter presenter = new NumbersPresenter();
        ListView view = new ListView();
        presenter.create(null);
        presenter.takeView(view);
        load(presenter, true);
        // With no items at all, the only call is "empty": no refresh with an empty list and no end
        // state.
        assertEquals(Collections.singletonList("empty"), view.calls);
    }
}
