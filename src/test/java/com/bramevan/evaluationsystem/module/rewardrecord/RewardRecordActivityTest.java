package com.bramevan.evaluationsystem.module.rewardrecord;

import static org.junit.Assert.assertTrue;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.module.MainActivity_evl;

import org.junit.Test;

/** The store's rewards, then only those paid by a related rule (张三 for 李四's ratings). */
public class RewardRecordActivityTest extends EvaluationTest {

    @Test
    public void relatedRewardsOnly() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        RewardRecordActivity rewards = open(dashboard, R.id.tvRewardRecord, RewardRecordActivity.class);
        // Unfiltered, the list shows JC2004 with its ¥1.00 reward.
        waitForText(rewards, "JC2004\n¥1.00");
        // The right-hand button opens the filter choices, which include 关联奖励.
        rewards.findViewById(R.id.ivRight).performClick();
        clickText(rewards, "关联奖励");
        // only rows with a related employee (own rewards show 无), 张三's share of 李四's moderate rating among them
        assertTrue(waitFor(() -> !shown(rewards).contains("关联员工\n无") && shown(rewards).contains("JC2004\n¥0.50")));
    }
}
