/*
 * Covers the news tab: its kinds of article, the banner, the article pages and the search.
 * openNews clicks the bottom tab and finds the RecommendMainFragment among the main screen's
 * fragments. shown() takes the ViewPager's current page fragment by the tag that
 * FragmentPagerAdapter gives it, and list() waits for that fragment's view and returns its
 * RecyclerView. The first test checks the article counts of two kinds, that the advertising call
 * is made, and that the list comes back after the tab's view is dropped. The second searches by
 * title and checks the exact address of the article it opens.
 */
package com.hg.housekeeper.module.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.MainActivity;

import org.junit.Test;

import standin.ShopServer;

/** The news tab's kinds of article, its banner, the search and the article pages. */
public class RecommendMainFragmentTest extends MainScreenTest {

    @Test
    public void kindsListTheirArticlesAndOpenThem() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        RecommendMainFragment news = openNews(main);
        TabLayout kinds = (TabLayout) news.getView().findViewById(R.id.tabLayout);
        // The tab count is polled until the four kinds have loaded.
        assertTrue("no kinds", waitFor(() -> kinds.getTabCount() == 4));
        rowWith(list(news), "新能源车电池包的日常检查");
        // The first entry of the data list is the banner, so the kind has 7 articles.
        assertEquals(7, shown(news).getPresenter().mDataList.size() - 1); // under the banner
        assertTrue(waitFor(() -> ShopServer.called().contains("/WebAPI/Recommend/GetAdvertising")));

        // leaving for 我的 drops the tab's view; coming back shows its list again
        main.findViewById(R.id.rlPersonal).performClick();
        // Switching to the personal tab drops the news fragment's view; the test waits for that to
        // happen.
        waitFor(() -> news.getView() == null);
        main.findViewById(R.id.rlRecommend).performClick();
        // list() looks up the pager's fragment again, since the rows shown are those of the view
        // rebuilt on return.
        rowWith(list(news), "新能源车电池包的日常检查").performClick();
        Intent article = waitForStarted(main, RecommendPreviewActivity.class);
        assertNotNull("the article opened nothing", article);
        String url = article.getStringExtra("url");
        // The article address must carry both the RecommendID and the CSID parameters; the URL is
        // the message, so a failure shows it.
        assertTrue(url, url.startsWith("http://reg.recommend.example/") && url.contains("RecommendID=307")
                && url.contains("CSID=1001"));

        ((TabLayout) news.getView().findViewById(R.id.tabLayout)).getTabAt(2).select(); // 经营之道
        rowWith(list(news), "接车环节的五个细节");
        // The third kind (tab index 2) has 3 articles and no banner entry is subtracted.
        assertEquals(3, shown(news).getPresenter().mDataList.size());
    }

    @Test
    public void searchFindsArticlesByTitle() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        openNews(main).getView().findViewById(R.id.ivSearch).performClick();
        RecommendSearchActivity search = open(main, RecommendSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.etSearch);
        box.setText("新能源");
        // An Enter key-down in the search box starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rowWith((RecyclerView) search.findViewById(R.id.hgcoreRecyclerView), "新能源车售后服务标准发布").performClick();
        // The keyword matches two articles.
        assertEquals(2, search.getPresenter().mDataList.size());
        Intent article = waitForStarted(search, RecommendPreviewActivity.class);
        assertEquals("http://reg.recommend.example/Salon/Recommend/RecommendShow.html?RecommendID=302",
                article.getStringExtra("url"));
    }

    private static RecommendMainFragment openNews(MainActivity main) {
        main.findViewById(R.id.rlRecommend).performClick();
        // The first RecommendMainFragment found is returned; if there is none, an AssertionError
        // is thrown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecommendMainFragment) {
                return (RecommendMainFragment) fragment;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** The fragment of the kind shown. */
    private static BaseListFragment<?, ?> shown(RecommendMainFragment news) throws InterruptedException {
        ViewPager pages = (ViewPager) news.getView().findViewById(R.id.viewpager);
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Fragment[] shown = new Fragment[1];
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so the current item's fragment is found by the pager id and getCurrentItem();
        // waitFor retries until it has been added.
        assertTrue(waitFor(() -> (shown[0] = news.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewpager + ":" + pages.getCurrentItem())) != null));
        return (BaseListFragment<?, ?>) shown[0];
    }

    private static RecyclerView list(RecommendMainFragment news) throws InterruptedException {
        BaseListFragment<?, ?> shown = shown(news);
        // The fragment can be added before its view exists, so the test waits for getView() before
        // reading the RecyclerView.
        assertTrue(waitFor(() -> shown.getView() != null));
        return (RecyclerView) shown.getView().findViewById(R.id.hgcoreRecyclerView);
    }
}
