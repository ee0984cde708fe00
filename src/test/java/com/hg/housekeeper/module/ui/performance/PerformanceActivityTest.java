package com.hg.housekeeper.module.ui.performance;

import static org.junit.Assert.assertFalse;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * From the home grid's 绩效: the staff's commissions and wages by the rules of stubs/standin/
 * reports.json; the manager sees the store's staff, the technician only himself.
 */
public class PerformanceActivityTest extends MainScreenTest {

    @Test
    public void theManagerSeesTheStaffTheTechnicianHimself() throws Exception {
        PerformanceActivity manager = openPerformance(MANAGER, MANAGER_PASSWORD);
        // The staff's rows, each numbered by its rank.
        waitForText(manager, "1\n张三\n");
        waitForText(manager, "2\n李四\n");
        manager.findViewById(R.id.tvTimeThisYear).performClick();
        // The full-width colon must match the screen exactly.
        waitForText(manager, "总提成：");

        PerformanceActivity technician = openPerformance(TECHNICIAN, TECHNICIAN_PASSWORD);
        // The technician's ranking lists only himself, so he is first.
        waitForText(technician, "1\n李四\n");
        technician.findViewById(R.id.tvMine).performClick();
        waitForText(technician, "我的\n李四\n第");
        waitForText(technician, "基本工资\n3500.00");
        // The other staff member never appears on the technician's screens.
        assertFalse(shown(technician).contains("张三"));
    }

    private static PerformanceActivity openPerformance(String user, String password) throws InterruptedException {
        return openModule(user, password, MenuEnum.PERFORMANCE, PerformanceActivity.class);
    }
}
