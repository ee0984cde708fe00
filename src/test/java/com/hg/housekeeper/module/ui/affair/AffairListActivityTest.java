/*
 * Walks 我的 → 我的提醒 to AffairListActivity and reads its four tab counts as one string. It registers
 * one customer's waiting visit, first with empty content and then with text. Afterwards it checks
 * the counts, ShopServer's record of the visit and the waiting list.
 */
package com.hg.housekeeper.module.ui.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;

import org.junit.Test;

import java.time.LocalDate;

import standin.CouponVisitCalls;
import standin.ShopServer;

/**
 * 我的 → 我的提醒 lists the user's return visits by state; registering a waiting one (an empty
 * content refused) makes it done and, with the suggested next day, a new waiting one.
 */
public class AffairListActivityTest extends MainScreenTest {

    @Test
    public void registersAVisitThatMovesToTheDonePage() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        main.findViewById(R.id.rlPersonal).performClick();
        main.findViewById(R.id.rlMyRemind).performClick();
        AffairListActivity list = open(main, AffairListActivity.class);
        assertTrue(waitFor(() -> "待回访(1) 已逾期(2) 已失效(1) 已回访(1)".equals(tabs(list))));
        AffairUnHandleDetailFragment waiting = AffairActivityTest.fragment(list, AffairUnHandleDetailFragment.class);
        rowWith(waiting.getRecyclerView(), "客户信息: 王五").findViewById(R.id.llRegistArea).performClick();

        AffairRegisterActivity register = open(list, AffairRegisterActivity.class);
        // 保养提醒 comes again 90 days after this one's day
        assertEquals(LocalDate.now().plusDays(92).toString(), ((TextView) register.findViewById(R.id.tvTime)).getText().toString());
        register.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitForToast("回访内容不能为空!"));
        ((EditText) register.findViewById(R.id.edtContent)).setText("客户周六上午到店保养");
        register.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitForToast("回访登记成功！"));

        // Only 已回访 grows. 待回访 stays at 1 because the registration adds a new waiting visit for the
        // next date.
        assertTrue(waitFor(() -> "待回访(1) 已逾期(2) 已失效(1) 已回访(2)".equals(tabs(list))));
        CouponVisitCalls.Visit done = ShopServer.area(CouponVisitCalls.class).visit(501);
        assertEquals("done 客户周六上午到店保养", done.state + " " + done.records.get(0).content);
        // The waiting list still has one row, but it must be the new visit, not 501.
        assertTrue(waitFor(() -> waiting.getPresenter().mDataList.size() == 1
                && waiting.getPresenter().mDataList.get(0).mHuiFangManageID != 501));
    }

    /**
     * Joins the four tab labels with spaces in the order waiting, overdue, given up, done.
     */
    private static String tabs(AffairListActivity list) {
        return ((TextView) list.findViewById(R.id.tvUnHandled)).getText() + " " + ((TextView) list.findViewById(R.id.tvOverdue)).getText()
                + " " + ((TextView) list.findViewById(R.id.tvInvalid)).getText() + " " + ((TextView) list.findViewById(R.id.tvHandled)).getText();
    }
}
