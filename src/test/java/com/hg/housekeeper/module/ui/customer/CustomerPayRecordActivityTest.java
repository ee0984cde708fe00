/*
 * Opens a customer's details as the manager, waits for the car's VIN, then opens the records
 * screen. Its pager has three pages: consumption, repairs and recharges. Each page is selected and
 * checked through the text of the whole pager. On the repairs page, the list is reached through
 * the fragment manager, and a photo row's click must start LargeImageActivity with the image URL.
 */
package com.hg.housekeeper.module.ui.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.LargeImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 王五's consumption, repair and recharge records from his details, computed from his
 * orders and card payments; a repair photo opens large.
 */
public class CustomerPayRecordActivityTest extends MainScreenTest {

    @Test
    public void showsTheCustomersOrdersRepairsAndRecharges() throws Exception {
        CustomerShowInfoActivity show = CustomerQueryActivityTest.openDetails(openMain(MANAGER, MANAGER_PASSWORD), "王五").get();
        // The records button is clicked only after the details presenter holds the VIN, since the
        // repairs page lists records by the car's VIN.
        assertTrue(waitFor(() -> show.getPresenter().getVin() != null));
        show.findViewById(R.id.tvPayRecord).performClick();
        Intent intent = waitForStarted(show, CustomerPayRecordActivity.class);
        assertNotNull("查看 opened nothing", intent);
        CustomerPayRecordActivity records = Robolectric.buildActivity(CustomerPayRecordActivity.class, intent).setup().get();
        ViewPager tabs = (ViewPager) records.findViewById(R.id.vpContent);

        // consumption: both orders, newest first, with their lines and how they were paid
        assertTrue(waitFor(() -> textOf(tabs).contains("JS1001")));
        String consumed = textOf(tabs);
        // Newest first means JS1002's text appears before JS1001's in the page text.
        assertTrue(consumed, consumed.indexOf("JS1002") < consumed.indexOf("JS1001"));
        // These strings carry one order's numbers: a total of 580.00, less a 50.00 whole-order
        // discount, is 530.00, paid as 300.00 by member card plus 230.00 in cash.
        for (String shown : new String[]{"合计￥580.00", "￥530.00", "整单优惠￥50.00", "前刹车片(一套)",
                "会员卡支付￥300.00 现金支付￥230.00", "合计￥425.00", "华光汽修长安路店", "陕A12345"}) {
            assertTrue(shown + " not in\n" + consumed, consumed.contains(shown));
        }

        // repairs of the car's VIN, each order with its photos; a photo opens large
        tabs.setCurrentItem(1);
        assertTrue(waitFor(() -> textOf(tabs).contains("更换前刹车片")));
        String repairs = textOf(tabs);
        assertTrue(repairs, repairs.contains("35000公里") && repairs.contains("壳牌喜力 5W-30 4L，机油滤芯"));
        // The repairs list is taken from the page's fragment, found by type, not from the pager's
        // views.
        RecyclerView list = ((CustomerRecordCountryFragment) fragment(records, CustomerRecordCountryFragment.class)).getRecyclerView();
        // Index 1 is expected to be a photo item of order JS1002; clicking it passes that image's
        // URL as the "imgUrl" extra.
        list.getChildAt(1).performClick();
        Intent large = waitForStarted(records, LargeImageActivity.class);
        assertNotNull("the photo opened nothing", large);
        assertTrue(large.getStringExtra("imgUrl").endsWith("/images/order-JS1002-1.png"));

        // recharges
        tabs.setCurrentItem(2);
        assertTrue(waitFor(() -> textOf(tabs).contains("储值卡续费")));
        String recharges = textOf(tabs);
        assertTrue(recharges, recharges.contains("计次卡办卡") && recharges.contains("1100.00") && recharges.contains("支付宝"));
    }

    /**
     * Returns the first current support fragment of the given type. If none is attached, it throws
     * an AssertionError, which fails the test.
     */
    private static Fragment fragment(CustomerPayRecordActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
