package com.hg.housekeeper.module.ui.report.financial;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Locale;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * From the home grid's 财务: the gross profit of a store over a period (stubs/standin/
 * reports.json: parts at the average price the store paid its suppliers), what the store owes its
 * suppliers and what customers owe on account.
 */
public class FinancialActivityTest extends MainScreenTest {

    /**
     * History: 3028.00 charged less 1182.00 in parts gives 1846.00, and 1846 / 3028 = 60.96%
     * margin.
     */
    @Test
    public void grossProfitOfTheStoreAndPeriod() throws Exception {
        ProfitsActivity profits = openProfits();
        waitForText(profits, "历史");
        profits.findViewById(R.id.rbtnHistory).performClick();
        // every settled order of 1001: what they charged less their parts (壳牌喜力 178.00 on average over 175 and 182)
        waitForText(profits, "历史毛利\n1846.00\n\n业绩:\n3028.00\n成本:\n1182.00\n毛利率:\n60.96%");
        waitForText(profits, "雨刮\n128.00\n58.00");

        shown(profits); // the drawer slides to where it opens on the screen laid out as shown
        profits.findViewById(R.id.ivRight).performClick();
        // The store list can only be clicked once the drawer is open and laid out.
        assertTrue(waitFor(() -> !shown(profits).isEmpty() && ((DrawerLayout) profits.findViewById(R.id.mDrawerLayout)).isDrawerOpen(Gravity.RIGHT)));
        clickText(profits, "华光汽修雁塔店");
        // Only the chosen store's orders count now: 927.00 profit on 1500.00 of sales.
        waitForText(profits, "历史毛利\n927.00\n\n业绩:\n1500.00");
        profits.findViewById(R.id.rlAnalysis).performClick();
        waitForText(profits, "历史毛利\n927.00\n服务\n配件\n附加\n");
    }

    @Test
    public void aStoreThatSoldNothingShowsNoRanking() throws Exception {
        // The removal lasts for this test only, as the seed is reloaded before each test; the
        // store picked below is left with no sales and shows 0.00.
        ShopServer.area(OrderCalls.class).orders().removeIf(order -> order.shopId.equals("1002"));
        ProfitsActivity profits = openProfits();
        waitForText(profits, "历史");
        profits.findViewById(R.id.rlAnalysis).performClick();
        assertTrue("no ranking", waitFor(() -> shown(profits).contains("元")));
        profits.findViewById(R.id.ivRight).performClick();
        assertTrue(waitFor(() -> !shown(profits).isEmpty() && ((DrawerLayout) profits.findViewById(R.id.mDrawerLayout)).isDrawerOpen(Gravity.RIGHT)));
        clickText(profits, "华光汽修雁塔店");
        waitForText(profits, "历史毛利\n0.00");
        // Switching to the store without sales must drop the ranking, not keep the earlier store's
        // rows.
        assertTrue("the first store's ranking stays", waitFor(() -> !shown(profits).contains("元")));
    }

    @Test
    public void theMonthCountsOrdersSettledSinceItsFirstDay() throws Exception {
        // Each order pairs by index with its profit below, so both arrays must keep the same
        // length and order.
        String[] orders = {"JS1001", "JS1002", "JS1003", "JS1004", "JS1005", "JS1009", "JS1010", "JS1011", "JS1012"};
        double[] profit = {184, 320, 180, 85, 190, 219, 350, 228, 90};
        double month = 0;
        for (int i = 0; i < orders.length; i++) {
            OrderCalls.Order order = ShopServer.area(OrderCalls.class).order(orders[i]);
            // An order settled on the 1st is not before the first of the month and counts; one
            // from last month adds 0, so a month with none expects 0.00.
            month += LocalDate.parse(order.settled.substring(0, 10)).isBefore(LocalDate.now().withDayOfMonth(1)) ? 0 : profit[i];
        }
        waitForText(openProfits(), String.format(Locale.ROOT, "本月毛利\n%.2f\n", month));
    }

    @Test
    public void payablesToSuppliersAndReceivablesOnAccount() throws Exception {
        FinancialActivity financial = openFinancial();
        financial.findViewById(R.id.rlPayment).performClick();
        PaymentActivity payment = open(financial, PaymentActivity.class);
        // Two suppliers owe 1222.00; the first one's 592.00 is 592 / 1222 = 48.45% of it.
        waitForText(payment, "数量:2\n总金额:￥1222.00");
        waitForText(payment, "西安恒通汽配有限公司\n592.00\n48.45%");
        ((EditText) payment.findViewById(R.id.edtSearch)).setText("博远");
        payment.findViewById(R.id.tvSearch).performClick();
        waitForText(payment, "数量:1\n总金额:￥630.00");

        financial.findViewById(R.id.rlCollection).performClick();
        // Receivables total 560.00 + 198.00 = 758.00, so the shares are 73.88% and 26.12%.
        CollectionActivity collection = open(financial, CollectionActivity.class);
        // 冯伟's company owes its order of two days ago; 陈静 repaid 100.00 of her 298.00
        waitForText(collection, "1\n西安顺达物流有限公司\n560.00\n73.88%\n2\n陈静\n198.00\n26.12%");
    }

    private static FinancialActivity openFinancial() throws InterruptedException {
        FinancialActivity financial = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.FINANCIAL_REPORT, FinancialActivity.class);
        // Waiting for the menu makes the clicks that follow land on a laid-out screen.
        waitForText(financial, "毛利报表");
        return financial;
    }

    private static ProfitsActivity openProfits() throws InterruptedException {
        FinancialActivity financial = openFinancial();
        financial.findViewById(R.id.rlFinancial).performClick();
        return open(financial, ProfitsActivity.class);
    }
}
