/*
 * Opens the staff ranking from the dashboard as two seeded users. The manager's empty amount is
 * refused, then 5 of 李四's ¥11.00 balance is paid out and the ranking shows ¥6.00. For the
 * technician, tapping the same balance only brings the no-permission toast.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.widget.EditText;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.module.MainActivity_evl;

import org.junit.Test;

/**
 * The staff ranked by this month's rewards; the manager pays part of 李四's balance out (not
 * nothing), the technician may not.
 */
public class EmpRankActivityTest extends EvaluationTest {

    @Test
    public void managerPaysOutPartOfABalance() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        EmpRankActivity rank = open(dashboard, R.id.tvEmpRank, EmpRankActivity.class);
        waitForText(rank, "李四\n¥11");
        // Tapping the balance line opens the payout screen for that employee.
        clickText(rank, "可提现：¥11.00");
        ExtractCashActivity cash = follow(rank, ExtractCashActivity.class);
        waitForText(cash, "¥11");
        cash.findViewById(R.id.btnExtrachCash).performClick();
        expectToast("请输入提现金额");
        ((EditText) cash.findViewById(R.id.etExtrachCashMoney)).setText("5");
        cash.findViewById(R.id.btnExtrachCash).performClick();
        expectToast("提现成功");
        // Handing the payout screen's result back lets the ranking reload: 11.00 minus 5 leaves
        // the 6.00 checked next.
        returnResult(rank, cash);
        waitForText(rank, "可提现：¥6.00");
    }

    @Test
    public void technicianMayNotPayOut() throws Exception {
        MainActivity_evl dashboard = openDashboard(TECHNICIAN, TECHNICIAN_PASSWORD);
        EmpRankActivity rank = open(dashboard, R.id.tvEmpRank, EmpRankActivity.class);
        clickText(rank, "可提现：¥11.00");
        expectToast("您没有提现的权限哦！");
    }
}
