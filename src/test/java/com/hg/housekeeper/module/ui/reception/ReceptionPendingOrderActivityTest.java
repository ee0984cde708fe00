package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * The home grid's settling tile lists the shop's unsettled orders, the search narrows
 * them, and an order opens for editing with its lines and totals.
 */
public class ReceptionPendingOrderActivityTest extends MainScreenTest {

    @Test
    public void listsTheUnsettledOrdersAndOpensOne() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.ACCOUNT);
        ReceptionPendingOrderActivity pending = open(main, ReceptionPendingOrderActivity.class);
        rowWith(pending.getRecyclerView(), "工单号:JS1007");
        rowWith(pending.getRecyclerView(), "工单号:JS1008");

        ((EditText) pending.findViewById(R.id.edtSearch)).setText("钱七");
        // A customer's name narrows the list to that customer's order.
        assertTrue(waitFor(() -> pending.getPresenter().mDataList.size() == 1));
        rowWith(pending.getRecyclerView(), "工单号:JS1008");
        ((EditText) pending.findViewById(R.id.edtSearch)).setText("");
        assertTrue(waitFor(() -> pending.getPresenter().mDataList.size() == 2));

        rowWith(pending.getRecyclerView(), "工单号:JS1007").findViewById(R.id.btnLook).performClick();
        ReceptionBillEditActivity edit = open(pending, ReceptionBillEditActivity.class);
        String shown = textOf(edit.getWindow().getDecorView());
        // The edit screen shows the order's lines and its total as saved, before any edits.
        assertTrue(shown, shown.contains("更换雨刮片") && shown.contains("博世雨刮片(对)") && shown.contains("合计:￥138.00"));
    }

    /** Logs in, opens the unsettled orders from the home grid and taps a button of the order's row. */
    static <A extends Activity> A fromPending(String orderId, int button, Class<A> screen) throws InterruptedException {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.ACCOUNT);
        ReceptionPendingOrderActivity pending = open(main, ReceptionPendingOrderActivity.class);
        // The button picks the screen: btnLook opens the order for editing, btnAccount opens its
        // settling.
        rowWith(pending.getRecyclerView(), "工单号:" + orderId).findViewById(button).performClick();
        return open(pending, screen);
    }
}
