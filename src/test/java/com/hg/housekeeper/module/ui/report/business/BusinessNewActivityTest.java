package com.hg.housekeeper.module.ui.report.business;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * From the home grid's 营业报表: a store's takings and output value computed from its orders,
 * card sales and repayments (stubs/standin/reports.json), with their details, members against
 * walk-in customers and new against old ones.
 */
public class BusinessNewActivityTest extends MainScreenTest {

    @Test
    public void takingsAndOutputValueEver() throws Exception {
        BusinessNewActivity business = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.BUSINESS_REPORT, BusinessNewActivity.class);
        waitForText(business, "历史");
        business.findViewById(R.id.rbtnHistory).performClick();
        // Each label and its value are separated by a tab, and each line ends with a newline.
        waitForText(business, "实收金额\t7125.00\n");
        waitForText(business, "总到店台次\t9台\n总到店消费\t¥3028.00");

        clickText(business, "实收金额\t7125.00");
        BusinessReceivedActivity received = open(business, BusinessReceivedActivity.class);
        // cash of the orders, cards opened, topped up, and what customers repaid of their accounts
        waitForText(received, "开卡\n5100.00\n(71.58%)\n充值\n1000.00\n(14.04%)\n挂账回款\n225.00\n(3.16%)\n营业收款\n800.00\n(11.23%)");

        clickText(business, "总到店台次\t9台");
        BusinessArrivalCarActivity members = open(business, BusinessArrivalCarActivity.class);
        // Members and walk-in customers add up to the total: 6 + 3 = 9.
        waitForText(members, "总到店台次\t9\n会员台次\n6\n散客台次\n3");
    }
}
