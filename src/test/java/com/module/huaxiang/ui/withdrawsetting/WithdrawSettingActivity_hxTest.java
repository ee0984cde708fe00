/*
 * Walks one staff commission path from start to finish. The withdraw-setting screen should load a
 * 10.0 percent rate, accept 8 and confirm the save. Its right-hand title button then opens the
 * account list, the first row of that list opens that staff member's movements, and that screen's
 * right-hand button opens the withdrawal form. The earlier activities stay referenced, so after
 * the withdrawal the test checks that the detail balance and the list row already show the new
 * figures.
 */
package com.module.huaxiang.ui.withdrawsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The commission setting, a staff account's movements and a withdrawal (0 or over the balance refused) lowering it. */
public class WithdrawSettingActivity_hxTest extends HuaxiangTest {

    @Test
    public void aWithdrawalWithinTheBalanceLowersIt() throws Exception {
        MainActivity_hx hx = openDashboard();
        WithdrawSettingActivity_hx setting = tap(hx, R.id.ll_withdraw_setting, WithdrawSettingActivity_hx.class);
        EditText percent = (EditText) setting.findViewById(R.id.et_value1_hx);
        assertTrue(waitFor(() -> "10.0".equals(percent.getText().toString())));
        assertEquals("%", ((TextView) setting.findViewById(R.id.tv_unit_hx)).getText().toString());
        percent.setText("8");
        setting.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("保存成功"));

        AccountListActivity_hx accounts = tap(setting, com.zt.baseapp.R.id.tvRight, AccountListActivity_hx.class);
        assertEquals(Arrays.asList("张三 提现 华光汽修长安路店 余额：￥17.30 已提现：￥7.00", "李四 提现 华光汽修长安路店 余额：￥16.00 已提现：￥2.00"),
                rows(accounts.getRecyclerView(), 2));
        accounts.getRecyclerView().getChildAt(0).performClick();
        AccountDetailActivity_hx account = follow(accounts, AccountDetailActivity_hx.class);
        List<String> moves = rows(account.getRecyclerView(), 6);
        // The first movement is a reward of 3.00, and it carries the same 17.30 balance that the
        // list shows for the first row.
        assertTrue(moves.toString(), moves.get(0).startsWith("奖励 +￥3.00 余额：￥17.30"));

        WithdrawActivity_hx withdraw = tap(account, com.zt.baseapp.R.id.tvRight, WithdrawActivity_hx.class);
        EditText money = (EditText) withdraw.findViewById(R.id.et_money);
        money.setText("0");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertTrue(waitForToast("不能为0"));
        // 17.31 is one cent above the 17.30 balance, which is the smallest amount that must be
        // refused.
        money.setText("17.31");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertTrue(waitForToast("不能大于余额"));
        money.setText("7.3");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertTrue(waitForToast("提现成功"));
        // 17.30 minus the 7.30 withdrawn leaves 10.00.
        assertTrue(waitFor(() -> "￥10.00".equals(((TextView) account.findViewById(R.id.tv_balance)).getText().toString())));
        // The row is read from the list screen that is still open, so it must update without being
        // reopened: the withdrawn total goes from 7.00 to 7.00 + 7.30 = 14.30, and the balance
        // goes to 10.00.
        assertTrue(waitFor(() -> shown(accounts.getRecyclerView()).get(0).endsWith("余额：￥10.00 已提现：￥14.30")));
    }
}
