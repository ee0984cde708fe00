package com.hg.housekeeper.module.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.module.widge.wheel.WheelPicker;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * The staff's coupon rewards and takings of this month (coupons used on settled orders), and
 * the new customers the coupons won, by coupon set and by the way they came.
 */
public class CouponEmployeePerformanceActivityTest extends MainScreenTest {

    @Test
    public void rankingsOfTheMonthAndNewCustomersEver() throws Exception {
        // Logs in as the manager and opens the coupon screen from the home menu. Every later page
        // is opened from this activity.
        CouponActivity coupons = CouponActivityTest.open(openMain(MANAGER, MANAGER_PASSWORD), CouponActivity.class, MenuEnum.COUPON);
        coupons.findViewById(R.id.layoutEmployeePerformance).performClick();
        CouponEmployeePerformanceActivity staff = open(coupons, CouponEmployeePerformanceActivity.class);
        HorizontalBarChart ranking = (HorizontalBarChart) staff.findViewById(R.id.hbProfits);
        // Chart data arrives asynchronously. Until it is set, bars() returns an empty map, and
        // get() would then return null and fail on unboxing.
        assertTrue(waitFor(() -> ranking.getData() != null));
        // 张三's 小保养立减券 was used on 赵六's JS1004 (reward 10), 李四's on 王五's JS1002: counted in their month
        OrderCalls.Order zhao = ShopServer.area(OrderCalls.class).order("JS1004");
        // The order's time is matched by its "yyyy-MM" prefix against the current month. The
        // expected reward is 10 only when the fixture order falls in this month, and 0 otherwise.
        boolean thisMonth = zhao.time.startsWith(new SimpleDateFormat("yyyy-MM").format(new Date()));
        // The float bar value is compared with a 0.001 tolerance.
        assertEquals(thisMonth ? 10f : 0f, bars(ranking).get("张三"), 0.001);
        assertTrue(bars(ranking).containsKey("李四"));

        staff.findViewById(R.id.tvRight).performClick();
        // Wheel position 1 switches the ranking from rewards to takings. The title then ends with
        // 员工带动营业额排行.
        choose(1);
        assertTrue(((TextView) staff.findViewById(R.id.tvMonthChoice)).getText().toString().endsWith("员工带动营业额排行"));
        assertEquals(thisMonth ? OrderCalls.amount(zhao) : 0, bars(ranking).get("张三"), 0.001);

        coupons.findViewById(R.id.layoutNewCustomerGet).performClick();
        CouponNewCustomerGetActivity won = open(coupons, CouponNewCustomerGetActivity.class);
        ((ViewPager) won.findViewById(R.id.vpContent)).setCurrentItem(2);
        // Each page has its own hbProfits chart, so the lookup goes through page 2's fragment view
        // rather than the activity.
        HorizontalBarChart ever = (HorizontalBarChart) CouponActivityTest.pages(won).getItem(2).getView().findViewById(R.id.hbProfits);
        // new WeChat users who followed: 小李飞刀 and 阿梅 by 精致洗车券, 晓雯 by 四轮定位券 (老周 didn't follow)
        assertTrue(waitFor(() -> "{四轮定位券=1.0, 小保养立减券=0.0, 精致洗车券=2.0}".equals(String.valueOf(bars(ever)))));
        won.findViewById(R.id.tvReportTypeChoice).performClick();
        // Wheel position 2 groups the new customers by the way they came.
        choose(2);
        assertTrue(waitFor(() -> "{微信分享=2.0, 扫码发券=2.0, 手机发券=0.0}".equals(String.valueOf(bars(ever)))));
    }

    /** Picks the wheel dialog's item. */
    private static void choose(int position) throws InterruptedException {
        // The wheel dialog is shown asynchronously. Picking before it is showing would read a
        // stale or null dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wpData)).setSelectedItemPosition(position);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
    }

    /** The chart's bars, label to value, top to bottom. */
    private static Map<String, Float> bars(HorizontalBarChart chart) {
        // A LinkedHashMap keeps the labels' order, so callers can compare the map's string form.
        Map<String, Float> bars = new LinkedHashMap<>();
        if (chart.getData() == null) {
            return bars;
        }
        // This requires the x axis to use an IndexAxisValueFormatter, or the cast fails. Label i
        // is paired with entry i of data set 0, so there must be at least as many entries as
        // labels.
        String[] labels = ((IndexAxisValueFormatter) chart.getXAxis().getValueFormatter()).getValues();
        for (int i = 0; i < labels.length; i++) {
            bars.put(labels[i], chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        return bars;
    }
}
