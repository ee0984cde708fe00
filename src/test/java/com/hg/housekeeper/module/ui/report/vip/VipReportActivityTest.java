package com.hg.housekeeper.module.ui.report.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

import standin.ReportCalls;
import standin.ShopServer;

/**
 * From the home grid's 会员报表: the store's cards and their balances, card sales (stubs/standin/
 * cards.json) and what orders took from the cards, with their details by card.
 */
public class VipReportActivityTest extends MainScreenTest {

    @Test
    public void cardSalesAndSpendingEver() throws Exception {
        // Log in as the manager and open the VIP report from the home grid; the card totals below
        // are the first figures it loads.
        VipReportActivity report = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.VIP_REPORT, VipReportActivity.class);
        waitForText(report, "会员卡总数:5张\n储值卡余额:4755.00,含赠送金额:500.00\n计次卡余额:570.00,可消费:19次");
        // The income and spending rows below are all-time figures, so the history option is chosen
        // before they are clicked.
        report.findViewById(R.id.rbtnHistory).performClick();
        clickText(report, "会员收入\t6100.00\t\t5张卡");
        VipShouruActivity income = openLaidOut(report, VipShouruActivity.class);
        waitForText(income, "1\n储值卡\n5500.00");

        clickText(report, "会员卡扣支出\t1275.00\t\t3张卡");
        VipKakouActivity spending = openLaidOut(report, VipKakouActivity.class);
        waitForText(spending, "卡扣付款4次");
        waitForText(spending, "1\n储值卡\n1245.00");

        shown(report); // the drawer slides to where it opens on the screen laid out as shown
        report.findViewById(R.id.ivRight).performClick();
        // Wait for both the laid-out rows and the right drawer being open, so the store name is
        // there to click.
        assertTrue(waitFor(() -> !shown(report).isEmpty() && ((DrawerLayout) report.findViewById(R.id.mDrawerLayout)).isDrawerOpen(Gravity.RIGHT)));
        clickText(report, "华光汽修雁塔店");
        waitForText(report, "储值卡余额:800.00,含赠送金额:100.00"); // 卫东's 1000.00 and its gift 100.00, less JS1013's 300.00
    }

    /**
     * Opens the screen and lays it out before the stand-in answers its call, as a phone shows its
     * first frame before the answer comes: its pages, which the answer's rows are posted to, exist by then.
     */
    private static <A extends Activity> A openLaidOut(Activity from, Class<A> screen) throws InterruptedException {
        // Holding this lock keeps ReportCalls' answer back until shown has laid out the pages it
        // posts to; the lock is released on return.
        synchronized (ShopServer.area(ReportCalls.class)) {
            A opened = open(from, screen);
            shown(opened);
            return opened;
        }
    }
}
