package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.hg.housekeeper.module.ui.recommend.RecommendPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ShopServer;

/**
 * The home screen after logging in: the five tabs, the banner from the stand-in's home ads,
 * the module grid of the user's permissions with each entry opening its screen, and the ongoing
 * shortcut notification.
 */
public class HomeFragmentTest extends MainScreenTest {

    private static final int TABS = 5;
    /** The notification id HomeFragment posts under. */
    private static final int SHORTCUT = 200;

    @Before
    public void freshProcess() throws Exception {
        // HomeFragment remembers in a static field that it posted the notification; a new process starts without it.
        Field shown = HomeFragment.class.getDeclaredField("isShowNotification");
        shown.setAccessible(true);
        // The field is static, so the null instance is used when setting it.
        shown.setBoolean(null, false);
    }

    @Test
    public void managerSeesEveryModuleTheBannerAndTheShortcut() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        HomeFragment home = homeOf(main);
        // The grid is filled only after the permissions arrive, so the test waits for a non-empty
        // list.
        assertTrue("no module grid", waitFor(() -> modules(home).size() > 0));
        assertEquals(Arrays.asList(MenuEnum.EMP_SHARE, MenuEnum.CUSTOMER, MenuEnum.FINANCIAL_REPORT,
                MenuEnum.BUSINESS_REPORT, MenuEnum.VIP_REPORT, MenuEnum.TRANSACTION, MenuEnum.INVENTORY,
                MenuEnum.COUPON, MenuEnum.HOLDER, MenuEnum.PERFORMANCE, MenuEnum.POTENTIAL, MenuEnum.MAINTAIN_BIBLE, MenuEnum.SCAN,
                MenuEnum.RECEPTION, MenuEnum.CHECK_REPORT_SINGLE, MenuEnum.ACCOUNT, MenuEnum.CARD, MenuEnum.HX, MenuEnum.QR_CODE, MenuEnum.EVALUATION),
                modules(home));
        // The expected list has 20 modules and 20 % 4 is 0. The check is on the padded list, which
        // must fill whole rows of four.
        assertEquals(0, home.getPresenter().mMenuEnumList.size() % 4);

        // the five tabs
        ViewPager pages = (ViewPager) main.findViewById(R.id.vpContent);
        assertEquals(TABS, pages.getAdapter().getCount());
        int[] tabs = {R.id.rlHomePage, R.id.rlCourse, R.id.rlRecommend, R.id.rlMessage, R.id.rlPersonal};
        int[] labels = {R.id.tvHomePage, R.id.tvCourse, R.id.tvRecommend, R.id.tvMessage, R.id.tvPersonal};
        // Each tab is clicked in turn, and the pager must then show its index with that tab's
        // label selected.
        for (int i = TABS - 1; i >= 0; i--) {
            assertTrue(main.findViewById(tabs[i]).isShown());
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pages.getCurrentItem());
            assertTrue(main.findViewById(labels[i]).isSelected());
        }

        // the shortcut notification
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shortcut = Shadows.shadowOf(notifications).getNotification(SHORTCUT);
        assertNotNull("no shortcut notification", shortcut);
        // FLAG_ONGOING_EVENT marks a notification the user cannot swipe away.
        assertTrue((shortcut.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // the banner: the shop's and the general home ads; a tap opens the ad with the user's details
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.bannerLayout)).getChildAt(0);
        // The banner pager is the first child of bannerLayout; it counts as present once it has an
        // adapter and at least one page view.
        assertTrue("no banner", waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0));
        assertTrue(ShopServer.called().contains("/WebAPI/Recommend/GetHomePage"));
        banner.getChildAt(0).performClick();
        Intent ad = waitForStarted(main, RecommendPreviewActivity.class);
        assertNotNull("the banner opened nothing", ad);
        String url = ad.getStringExtra("url");
        assertTrue(url, url.contains("StoresName=华光汽修长安路店") && url.contains("ProvinceName=陕西省"));
        // Either ad id is accepted, because the pager's first child view can belong to either of
        // the two ads.
        assertTrue(url, url.contains("RecommendID=21") || url.contains("RecommendID=22"));
        assertTrue(ShopServer.called().contains("/WebAPI/Common/GetUserDetail"));

        // grid entries open their screens
        clickModule(main, MenuEnum.CUSTOMER);
        assertNotNull("客户 opened nothing", waitForStarted(main, CustomerQueryActivity.class));
        clickModule(main, MenuEnum.EVALUATION);
        assertNotNull("评测 opened nothing", waitForStarted(main, MainActivity_evl.class));
    }

    @Test
    public void technicianSeesFewerModules() throws Exception {
        MainActivity main = openMain(TECHNICIAN, TECHNICIAN_PASSWORD);
        HomeFragment home = homeOf(main);
        assertTrue("no module grid", waitFor(() -> modules(home).size() > 0));
        assertEquals(Arrays.asList(MenuEnum.EMP_SHARE, MenuEnum.CUSTOMER, MenuEnum.PERFORMANCE, MenuEnum.SCAN,
                MenuEnum.RECEPTION, MenuEnum.EVALUATION), modules(home));
        // Six modules padded with two NONE cells give 8 entries, the next multiple of 4.
        assertEquals(8, home.getPresenter().mMenuEnumList.size());
    }

    private static HomeFragment homeOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        // An AssertionError makes a missing home fragment fail the test with a clear message.
        throw new AssertionError("no home fragment");
    }

    /** The grid's modules without the padding cells. */
    private static List<MenuEnum> modules(HomeFragment home) {
        // The list is copied so that removeIf does not change the presenter's own list.
        List<MenuEnum> modules = new ArrayList<>(home.getPresenter().mMenuEnumList);
        modules.removeIf(menu -> menu == MenuEnum.NONE);
        return modules;
    }
}
