package com.bramevan.evaluationsystem.module.deskdistribution;

import android.widget.EditText;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.module.MainActivity_evl;

import org.junit.Test;

/**
 * A free desk gets an employee; a served desk with ratings nobody confirmed opens their confirmation,
 * which wants the number of orders. The dashboard hides the desk row for every user (MainActivity_evl
 * leaves zt:pj:tableAllocation out), so the test taps the row's own view.
 */
public class DeskDistributionActivityTest extends EvaluationTest {

    @Test
    public void assignAndConfirm() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        DeskDistributionActivity desks = open(dashboard, R.id.tvDeskDistribution, DeskDistributionActivity.class);
        // Desk 1 is seeded with 李四; desk 2 starts with nobody.
        waitForText(desks, "接待台1号\n李四");
        // A desk with nobody assigned opens the employee picker.
        clickText(desks, "接待台2号");
        SelectEmployeeActivity staff = follow(desks, SelectEmployeeActivity.class);
        clickText(staff, "张三");
        expectToast("新增桌位分配成功");
        waitForText(desks, "接待台2号\n张三");

        clickText(desks, "接待台1号");
        EvaluationsConfirmActivity confirm = follow(desks, EvaluationsConfirmActivity.class);
        waitForText(confirm, "2");
        // Confirming without an order number is refused.
        confirm.findViewById(R.id.tvRight).performClick();
        expectToast("请输入订单数");
        ((EditText) confirm.findViewById(R.id.editOrderNum)).setText("3");
        confirm.findViewById(R.id.tvRight).performClick();
        expectToast("保存成功");
        // Once confirmed, the desk has nothing left to confirm, so the same tap now opens the
        // employee picker.
        clickText(desks, "接待台1号");
        follow(desks, SelectEmployeeActivity.class);
    }
}
