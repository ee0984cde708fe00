/*
 * Opens the reward rules from basic settings and checks a seeded rule and the related-employee
 * screen with 张三's amounts. It then adds a rule: saving without an employee is refused, 张三 is
 * picked and returned, and rewards of 3, 1 and 1 are typed. The low reward is marked as a
 * deduction, and the list must then show the new rule.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.widget.EditText;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;

import org.junit.Test;

/**
 * The store's reward rules with the employees related to them; a new rule needs an employee, picked
 * from those without one (张三).
 */
public class RewardSettingActivityTest extends EvaluationTest {

    @Test
    public void ruleForAnEmployee() throws Exception {
        BasicsSetActivity settings = openSettings();
        RewardSettingActivity rules = open(settings, R.id.rlEvaluateAwardSet, RewardSettingActivity.class);
        waitForText(rules, "李四");
        RelativeEmployeeActivity related = open(rules, R.id.tvLabelRelative, RelativeEmployeeActivity.class);
        waitForText(related, "张三\n¥1.00\n¥0.50");

        AddRewardActivity add = open(rules, R.id.faButton, AddRewardActivity.class);
        add.findViewById(R.id.tvSave).performClick();
        expectToast("请选择员工");
        RewardChooseEmpActivity choose = open(add, R.id.rlChooseEmp, RewardChooseEmpActivity.class);
        clickText(choose, "张三");
        returnResult(add, choose);
        ((EditText) add.findViewById(R.id.etGoodReward)).setText("3");
        ((EditText) add.findViewById(R.id.etMiddleReward)).setText("1");
        ((EditText) add.findViewById(R.id.etLowReward)).setText("1");
        // Marks the bad-rating reward as a minus, which is why the list shows -¥1.00 although 1
        // was typed.
        add.findViewById(R.id.rbLowMinus).performClick();
        add.findViewById(R.id.tvSave).performClick();
        expectToast("新增成功");
        returnResult(rules, add);
        waitForText(rules, "张三\n好评\n¥3.00\n中评\n¥1.00\n差评\n-¥1.00");
    }
}
