package com.bramevan.evaluationsystem.module;

import static org.junit.Assert.assertFalse;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

import standin.ShopServer;

/**
 * The dashboard logs in with the shop login's token and shows this month's figures of the user's
 * store (seeded ratings and the rewards they paid); the store picker shows another store's. A login the
 * server no longer knows is refused.
 */
public class MainActivity_evlTest extends EvaluationTest {

    @Test
    public void showsThisMonthOfEachStore() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        // 60% is 3 good ratings out of 5 (3 + 1 + 1). Each bracketed amount is the reward paid for
        // that kind.
        waitForText(dashboard, "60%\n本月好评率\n好评\n3个\n(12.00元)\n中评\n1个\n(1.50元)\n差评\n1个\n(0.00元)");
        dashboard.findViewById(R.id.ivFilter).performClick();
        clickText(dashboard, OTHER_STORE);
        waitForText(dashboard, "66%\n本月好评率\n好评\n2个\n(4.00元)");
    }

    @Test
    public void staleLoginIsRefused() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        // Resetting the server after login drops the token that the dashboard then logs in with.
        ShopServer.reset();
        clickModule(main, MenuEnum.EVALUATION);
        MainActivity_evl dashboard = follow(main, MainActivity_evl.class);
        expectToast("登录已过期，请重新登录");
        // No figures, and so no 个, may show after the refusal.
        assertFalse(shown(dashboard).contains("个"));
    }
}
