/*
 * Opens the huaxiang dashboard and checks its four totals before and after choosing "本日" in the
 * time filter dialog. It then taps each entry of its two four-row menus and records the activity
 * class each tap starts. Names and started classes are compared as ordered lists, so the test pins
 * down both the order of the menus and where each entry leads.
 */
package com.module.huaxiang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityListActivity_hx;
import com.module.huaxiang.ui.exchangeaward.ExchangeAwardActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawSettingActivity_hx;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The huaxiang dashboard from the home grid: its totals, their time filter, the app menu opening each screen. */
public class MainActivity_hxTest extends HuaxiangTest {

    @Test
    public void totalsFollowTheTimeFilterAndTheMenuOpensEachScreen() throws Exception {
        MainActivity_hx hx = openDashboard();
        // The seed totals, in the order the ids are read in totals.
        assertEquals(Arrays.asList("7", "3", "2", "3"), totals(hx));

        hx.findViewById(R.id.iv_topbar_right).performClick();
        pick("本日");
        // The totals change only once the filtered reply arrives, so the test waits for them
        // rather than reading them at once.
        assertTrue("today's totals: " + totals(hx), waitFor(() -> totals(hx).equals(Arrays.asList("2", "1", "2", "0"))));

        List<String> names = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (int id : new int[] {R.id.rv_menu1, R.id.rv_menu2}) {
            RecyclerView menu = (RecyclerView) hx.findViewById(id);
            // rows waits until each menu shows its four entries before any of them is tapped.
            for (String name : rows(menu, 4)) {
                names.add(name);
                // names.size()-1 is the position over both menus, and 4 is taken off for the
                // second menu. Example: the sixth name read has names.size() 6 and sits in
                // rv_menu2, so child 6-1-4 = 1 is tapped.
                menu.getChildAt(names.size() - 1 - (id == R.id.rv_menu1 ? 0 : 4)).performClick();
                // The started intent is taken right after each click, so each name is paired with
                // the screen its own tap opened.
                opened.add(Shadows.shadowOf(hx).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList("活动报名", "员工排行", "意向顾客", "回访顾客", "活动设置", "提成设置", "员工赠送", "兑换奖品"), names);
        assertEquals(Arrays.asList(ActivityReportActivity_hx.class.getName(), StaffRankingActivity_hx.class.getName(),
                IntentionCustomerActivity_hx.class.getName(), ReturnVisitCustomerActivity_hx.class.getName(),
                ActivityListActivity_hx.class.getName(), WithdrawSettingActivity_hx.class.getName(),
                StaffSendActivity_hx.class.getName(), ExchangeAwardActivity_hx.class.getName()), opened);
    }

    /**
     * Reads the four counters as shown text, in a fixed id order, so the dashboard's figures can
     * be compared as one list.
     */
    private static List<String> totals(MainActivity_hx hx) {
        List<String> totals = new ArrayList<>();
        for (int id : new int[] {R.id.tv_totalManCount, R.id.tv_totalReplaceCount, R.id.tv_intentionCount, R.id.tv_conversionCount}) {
            totals.add(((TextView) hx.findViewById(id)).getText().toString());
        }
        return totals;
    }
}
