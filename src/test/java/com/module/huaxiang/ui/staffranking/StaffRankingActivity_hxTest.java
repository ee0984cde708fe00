/*
 * Opens the staff ranking from the dashboard and checks the order of all activities, then picks
 * the second activity and waits for the ranking to change. Last it opens the staff commissions
 * list and checks its first record.
 */
package com.module.huaxiang.ui.staffranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Staff ranked by draws for customers, for one activity, and the staff's commissions. */
public class StaffRankingActivity_hxTest extends HuaxiangTest {

    @Test
    public void rankingFollowsTheActivityAndCommissionsAreListed() throws Exception {
        MainActivity_hx hx = openDashboard();
        StaffRankingActivity_hx ranking = tap(hx, R.id.ll_staffRanking, StaffRankingActivity_hx.class);
        // Each row is rank, staff name, store and two counts.
        assertEquals(Arrays.asList("1 张三 华光汽修长安路店 代客 2 抽奖 6", "2 李四 华光汽修长安路店 代客 1 抽奖 2"),
                rows(ranking.getRecyclerView(), 2));

        SelectActivityActivity_hx activities = tap(ranking, R.id.ll_selectAc, SelectActivityActivity_hx.class);
        List<String> shown = rows(activities.getRecyclerView(), 4);
        // "全部活动" is the last of the four entries in the activity list.
        assertEquals("全部活动", shown.get(3));
        activities.getRecyclerView().getChildAt(1).performClick();
        // The activity name is set as soon as the choice is made, while the ranking waits for its
        // reply below.
        assertEquals("轮胎焕新季", ((TextView) ranking.findViewById(R.id.tv_acName)).getText().toString());
        assertTrue(waitFor(() -> shown(ranking.getRecyclerView()).equals(Arrays.asList(
                "1 张三 华光汽修长安路店 代客 1 抽奖 2", "2 李四 华光汽修长安路店 代客 0 抽奖 1"))));

        WithdrawDetailActivity_hx commissions = tap(ranking, R.id.iv_topbar_right_detail, WithdrawDetailActivity_hx.class);
        List<String> rows = rows(commissions.getRecyclerView(), 6);
        // The first commission record shows ￥6.80 against an activity of ￥68.0.
        assertTrue(rows.get(0), rows.get(0).startsWith("王强 佣金：￥6.80 活动：春季保养节（￥68.0） 员工：张三"));
    }
}
