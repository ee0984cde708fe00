/*
 * Opens a customer's details, then the 回访 list, and checks the order of state titles and task ids
 * in the list fragment's presenter. It then selects two waiting visits and registers both with one
 * submission. The register screen's result is fed back to the list by hand, and the test checks
 * that the list reloads and ShopServer records the visit as done. items turns the presenter list
 * into a bracketed string so one equals checks the whole order.
 */
package com.hg.housekeeper.module.ui.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.data.model.VisitTitleType;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivityTest;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import standin.CouponVisitCalls;
import standin.CustomerCalls;
import standin.ShopServer;

/**
 * A customer's details → 回访 list the customer's return visits of every employee by state;
 * two waiting ones are registered at once.
 */
public class AffairCustomerActivityTest extends MainScreenTest {

    @Test
    public void showsTheCustomersVisitsAndRegistersTwoAtOnce() throws Exception {
        // 王五 without a managing employee: the details ask for every employee's tasks of his (ManagerID 0)
        ShopServer.area(CustomerCalls.class).customer(3001).manageId = "";
        CustomerShowInfoActivity details = CustomerQueryActivityTest.openDetails(openMain(MANAGER, MANAGER_PASSWORD), "王五").get();
        // The 回访 button is tapped only after the customer detail has loaded.
        assertTrue(waitFor(() -> details.getPresenter().getCustomerDetail() != null));
        details.findViewById(R.id.tvVisit).performClick();
        AffairCustomerActivity visits = open(details, AffairCustomerActivity.class);
        assertTrue(waitFor(() -> AffairActivityTest.fragment(visits, AffairCustomerFragment.class) != null));
        AffairCustomerFragment list = AffairActivityTest.fragment(visits, AffairCustomerFragment.class);
        // 李四's due today, 张三's in two days, then the one 张三 made yesterday
        boolean listed = waitFor(() -> "[待回访, 506, 501, 已回访, 504]".equals(items(list)));
        // On failure the message shows the list as it last stood, so a wrong order is visible.
        assertTrue(items(list), listed);

        // Each tap selects one waiting visit by its text, and both go into a single registration.
        rowWith(list.getRecyclerView(), "【保养提醒】保养到期，提醒预约").performClick();
        rowWith(list.getRecyclerView(), "【保养提醒】上次保养35000公里，约40000公里再保养").performClick();
        visits.findViewById(R.id.btnRegistAffair).performClick();
        // The list starts the register screen for a result, so the test builds that screen from
        // the recorded intent.
        Intent registering = Shadows.shadowOf(visits).getNextStartedActivityForResult().intent;
        AffairRegisterActivity register = Robolectric.buildActivity(AffairRegisterActivity.class, registering).setup().get();
        ((EditText) register.findViewById(R.id.edtContent)).setText("已微信通知保养预约");
        register.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitForToast("回访登记成功！"));
        // Robolectric does not pass results between these activities itself; receiveResult hands
        // the register screen's result code back so the list reloads.
        Shadows.shadowOf(visits).receiveResult(registering, Shadows.shadowOf(register).getResultCode(), null);

        // Both registered visits now sit under 已回访, and the 待回访 title is gone.
        assertTrue(waitFor(() -> "[已回访, 504, 506, 501]".equals(items(list))));
        // ShopServer's record confirms that visit 506 was marked done.
        assertEquals("done", ShopServer.area(CouponVisitCalls.class).visit(506).state);
    }

    /** The list's state titles and task ids. */
    private static String items(AffairCustomerFragment list) {
        StringBuilder items = new StringBuilder();
        for (Object item : list.getPresenter().mDataList) {
            // Rows give their task id and titles give their name. Any other item type yields null
            // and is left out.
            String shown = item instanceof VisitListItem.Rows ? String.valueOf(((VisitListItem.Rows) item).mHuiFangManageID)
                    : item instanceof VisitTitleType ? ((VisitTitleType) item).titleName : null;
            // A separator goes only between shown items, e.g. [待回访, 506].
            items.append(shown == null ? "" : (items.length() == 0 ? "" : ", ") + shown);
        }
        return "[" + items + "]";
    }
}
