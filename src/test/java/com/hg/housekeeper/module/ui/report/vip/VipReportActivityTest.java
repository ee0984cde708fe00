package com.hg.housekeeper.module.ui.report.vip;

import android.app.Activity;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

import standin.ReportCalls;
import standin.ShopServer;

/**
 * Job 46 from the home grid's 会员报表: the store's cards and their balances, card sales (stubs/standin/
 * cards.json) and what orders took from the cards, with their details by card.
 */
public class VipReportActivityTest extends MainScreenTest {

    @Test
    public void cardSalesAndSpendingEver() throws Exception {
        VipReportActivity report = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.VIP_REPORT, VipReportActivity.class);
        waitForText(report, "会员卡总数:5张\n储值卡余额:4255.00,含赠送金额:500.00\n计次卡余额:480.00,可消费:16次");
        report.findViewById(R.id.rbtnHistory).performClick();
        clickText(report, "会员收入\t6100.00\t\t5张卡");
        VipShouruActivity income = openLaidOut(report, VipShouruActivity.class);
        waitForText(income, "1\n储值卡\n5500.00");

        clickText(report, "会员卡扣支出\t1275.00\t\t3张卡");
        VipKakouActivity spending = openLaidOut(report, VipKakouActivity.class);
        waitForText(spending, "卡扣付款4次");
        waitForText(spending, "1\n储值卡\n1245.00");
    }

    /**
     * Opens the screen and lays it out before the stand-in answers its call, as a phone shows its
     * first frame before the answer comes: its pages, which the answer's rows are posted to, exist by then.
     */
    private static <A extends Activity> A openLaidOut(Activity from, Class<A> screen) throws InterruptedException {
        synchronized (ShopServer.area(ReportCalls.class)) {
            A opened = open(from, screen);
            shown(opened);
            return opened;
        }
    }
}
