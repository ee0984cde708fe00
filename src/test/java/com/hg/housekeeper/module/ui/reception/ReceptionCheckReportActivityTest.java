/*
 * Drives a stand-alone check report from the home grid's report hub through to the server. One
 * check item is marked unqualified, and the first save is stopped by a reminder because no
 * customer is set. The reminder's right button opens the customer query, and the chosen customer's
 * name and plate fill the report before the second save. The report is then read back from
 * ShopServer under the order id the screen held from the start, so the assertions check what the
 * save sent and not only what was shown.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;

import org.junit.Test;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * The home grid's 检查报告 hub starts a report of its own; it is not saved without a
 * customer, whom the reminder lets the user look up, and is then kept with that customer.
 */
public class ReceptionCheckReportActivityTest extends MainScreenTest {

    @Test
    public void savesAStandAloneReportForTheCustomerLookedUp() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.CHECK_REPORT_SINGLE);
        ReceptionCheckReportActivity hub = open(main, ReceptionCheckReportActivity.class);
        hub.findViewById(R.id.tvAddReport).performClick();
        ReceptionReportSingleActivity single = open(hub, ReceptionReportSingleActivity.class);
        // Captured before any save: this bill info order id is the key the saved report is looked
        // up by at the end.
        String orderId = ReceptionManager.getInstance().getBillInfo().mOrderid;
        assertTrue(waitFor(() -> textOf(single.getWindow().getDecorView()).contains("轮胎花纹深度")));
        ReceptionReportActivityTest.item(single, "轮胎花纹深度").findViewById(R.id.ivUnQualified).performClick();

        // check: no customer yet; the reminder looks one up
        single.findViewById(R.id.tvSave).performClick();
        // A save with no customer must open a RemindDialog instead of saving; its right button,
        // not the save, is what leads to the customer query.
        RemindDialog remind = ReceptionActivityTest.dialog(RemindDialog.class);
        assertEquals("请选择客户后进行保存操作！", ((TextView) remind.findViewById(R.id.tvContent)).getText().toString());
        remind.findViewById(R.id.tvRight).performClick();
        CustomerQueryActivity query = open(single, CustomerQueryActivity.class);
        ((TextView) query.findViewById(R.id.edtCarCode)).setText("陕A5B789");
        query.findViewById(R.id.tvSearch).performClick();
        assertTrue(waitFor(() -> query.getRecyclerView() != null));
        rowWith(query.getRecyclerView(), "孙八").performClick();
        // Tapping a customer row finishes the query screen; only after that is its result handed
        // back to the report screen.
        assertTrue(waitFor(query::isFinishing));
        returnResult(single, query);
        assertEquals("孙八", ((TextView) single.findViewById(R.id.tvWechat)).getText().toString());
        assertEquals("陕A5B789", ((TextView) single.findViewById(R.id.tvCarCode)).getText().toString());

        single.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("保存成功"));
        OrderCalls.Report report = ShopServer.area(OrderCalls.class).reportOf(orderId, 1);
        assertEquals(3004, report.customerId);
        assertEquals(0, report.source);
        assertEquals("2001", report.employeeId);
        assertEquals("轮胎花纹深度", report.checks.get(0).name);
    }
}
