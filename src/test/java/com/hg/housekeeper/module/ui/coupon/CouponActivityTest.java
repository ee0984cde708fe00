/*
 * Opens the 积客券 module from the manager's main screen and checks its figures. It reads the first
 * ViewPager tab's summary text views, the send-record list, and the first page of the activity
 * report, whose new-customer count opens its own record list. Each screen is reached by a click
 * and then open, and its data are checked through the presenter's mDataList once a wait sees them
 * loaded. pages, tab and text reach the fragments through the adapter of R.id.vpContent.
 */
package com.hg.housekeeper.module.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * 积客券 shows today's coupons of the store (stubs/standin/coupon-visit.json), every coupon
 * sent, and the activity report by coupon set, whose counts open their records.
 */
public class CouponActivityTest extends MainScreenTest {

    @Test
    public void todaysFiguresTheSendRecordsAndTheActivityReport() throws Exception {
        CouponActivity coupons = open(openMain(MANAGER, MANAGER_PASSWORD), CouponActivity.class, MenuEnum.COUPON);
        // The adapter, the tab's view and a non-empty tvFaSong text all appear asynchronously, so
        // the wait checks them in that order to avoid a null or empty read.
        assertTrue("no figures", waitFor(() -> pages(coupons) != null && tab(coupons, 0).getView() != null && !text(tab(coupons, 0), R.id.tvFaSong).isEmpty()));
        // today: 2 sent, 1 forwarded by 王五, claimed by 王五 and his friend, nothing used yet
        assertEquals("2/1 | 50.00%/2/0.00", text(tab(coupons, 0), R.id.tvFaSong) + "/" + text(tab(coupons, 0), R.id.tvShare)
                + "/" + text(tab(coupons, 0), R.id.tvLinQu) + "/" + text(tab(coupons, 0), R.id.tvYingYeE));

        coupons.findViewById(R.id.layoutSendRecord).performClick();
        CouponSummaryDetailActivity sent = open(coupons, CouponSummaryDetailActivity.class);
        // 8 send records are expected, with 小赵's first.
        assertTrue(waitFor(() -> sent.getPresenter().mDataList.size() == 8));
        assertEquals("小赵", sent.getPresenter().mDataList.get(0).mNickname);
        rowWith(sent.getRecyclerView(), "扫码发券");

        coupons.findViewById(R.id.layoutActivityReport).performClick();
        CouponActivityReportActivity report = open(coupons, CouponActivityReportActivity.class);
        assertTrue(waitFor(() -> pages(report) != null));
        ((ViewPager) report.findViewById(R.id.vpContent)).setCurrentItem(0);
        CouponActivityReportFragment today = (CouponActivityReportFragment) pages(report).getItem(0);
        assertTrue(waitFor(() -> today.getPresenter().mDataList.size() == 3));
        // The first report row joins the set name with its sent, forwarded, new-customer and
        // claimed counts, each of which is 1.
        assertEquals("精致洗车券 1 1 1 1", today.getPresenter().mDataList.get(0).mCouponName + " " + today.getPresenter().mDataList.get(0).mFasong
                + " " + today.getPresenter().mDataList.get(0).mZhuanfa + " " + today.getPresenter().mDataList.get(0).mXingkehu
                + " " + today.getPresenter().mDataList.get(0).mLingqu);
        // The row's new-customer count opens a CouponSummaryDetailActivity, which is expected to
        // list 2 records.
        rowWith(today.getRecyclerView(), "精致洗车券").findViewById(R.id.layoutNewCustomerGet).performClick();
        CouponSummaryDetailActivity claimed = open(report, CouponSummaryDetailActivity.class);
        assertTrue(waitFor(() -> claimed.getPresenter().mDataList.size() == 2));
        rowWith(claimed.getRecyclerView(), "小李飞刀");
    }

    /**
     * Clicks the module on the main screen, then returns the screen it starts, as the two-argument
     * open provides it.
     */
    static <A extends android.app.Activity> A open(com.hg.housekeeper.module.ui.MainActivity main, Class<A> screen,
                                                   MenuEnum module) throws InterruptedException {
        clickModule(main, module);
        return open(main, screen);
    }

    /**
     * Both CouponActivity and the report screen keep their pages in vpContent; the adapter is null
     * until the wait in each test sees it set.
     */
    static FragmentPagerAdapter pages(android.app.Activity screen) {
        return (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vpContent)).getAdapter();
    }

    private static Fragment tab(CouponActivity coupons, int position) {
        return pages(coupons).getItem(position);
    }

    /**
     * Needs the fragment's view to exist, which the first wait in the test ensures.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
