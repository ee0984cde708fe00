package com.hg.housekeeper.module.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.module.ui.MainActivity;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.PersonalCalls;
import standin.ShopServer;

/** The 我的 tab shows the user's own figures, and the notes of the running version; a refused figure ends the refresh. */
public class PersonalMainFragmentTest extends MainScreenTest {

    @Test
    public void showsTheUsersFiguresAndTheVersionNotes() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        main.findViewById(R.id.rlPersonal).performClick();
        // the manager's follow-ups: one waiting, two past their day (one done and one given up don't count)
        assertTrue(waitFor(() -> "待回访1,已逾期2".contentEquals(text(main, R.id.tvRemindCout))));
        assertEquals("张三 店长 HG001 13800000001", text(main, R.id.tvName) + " " + text(main, R.id.tvGongZhongName)
                + " " + text(main, R.id.tvCode) + " " + text(main, R.id.tvMobile));
        assertTrue("no customer count", waitFor(() -> "3".equals(text(main, R.id.tvCustomerCount)))); // manages 赵六 (shareholder), 钱七, 孙八

        main.findViewById(R.id.rlVersionsExplain).performClick();
        PersonalVerExplainActivity notes = open(main, PersonalVerExplainActivity.class);
        assertTrue(waitFor(() -> text(notes, R.id.tvVerExplain).startsWith("1. 新增教程与资讯")));

        // the second shop's users have their page too
        UserManager.getInstance().logout();
        MainActivity other = openMain("wangqiang", "hg112233");
        other.findViewById(R.id.rlPersonal).performClick();
        assertTrue(waitFor(() -> "王强 HG003".equals(text(other, R.id.tvName) + " " + text(other, R.id.tvCode))));
    }

    @Test
    public void theRefreshEndsWhenTheFiguresAreRefused() throws Exception {
        // the server keeps no profile of the manager, so his figures are refused
        ShopServer.area(PersonalCalls.class).profileOf("2001").employeeId = "";
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        main.findViewById(R.id.rlPersonal).performClick();
        PersonalMainFragment personal = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            personal = fragment instanceof PersonalMainFragment ? (PersonalMainFragment) fragment : personal;
        }
        PtrFrameLayout refresh = (PtrFrameLayout) personal.getView().findViewById(R.id.ptrLayout);
        assertTrue(waitFor(() -> ShopServer.called().contains("/WebAPI/Employee/GetEmployeeSummary")));
        assertTrue("the refresh goes on", waitFor(() -> !refresh.isRefreshing()));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
