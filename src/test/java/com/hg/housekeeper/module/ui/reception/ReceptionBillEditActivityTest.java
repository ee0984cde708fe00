package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.BillCalls;
import standin.OrderCalls;
import standin.ShopServer;

/**
 * Job 33: an open order's lines are edited (discounts for all, a line's quantity, discount and
 * worker, sellers, assortment and account for all), its workers are reminded, and saving it
 * as finished tells the customer and keeps the totals the bill computed.
 */
public class ReceptionBillEditActivityTest extends MainScreenTest {

    @Test
    public void editsTheLinesAndNotifies() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.ACCOUNT);
        ReceptionPendingOrderActivity pending = open(main, ReceptionPendingOrderActivity.class);
        rowWith(pending.getRecyclerView(), "工单号:JS1007").findViewById(R.id.btnLook).performClick();
        ReceptionBillEditActivity edit = open(pending, ReceptionBillEditActivity.class);

        // 10 % off every line: 20 -> 18, 128 -> 115.20
        ReceptionDiscountActivity discounts = openMenu(edit, R.id.tvDiscount, ReceptionDiscountActivity.class);
        discounts.findViewById(R.id.tvAll).performClick();
        discounts.findViewById(R.id.tvBatch).performClick();
        DiscountActivity discount = open(discounts, DiscountActivity.class);
        ((EditText) discount.findViewById(R.id.edtDiscount)).setText("9");
        ShadowLooper.idleMainLooper();
        discount.findViewById(R.id.btnSure).performClick();
        returnResult(discounts, discount);
        discounts.findViewById(R.id.tvSure).performClick();
        returnResult(edit, discounts);

        // two wiper blades at 9.5 (check: a total that means a discount below the lowest, 9), fitted by 李四
        rowWith((RecyclerView) edit.findViewById(R.id.rvBill), "博世雨刮片(对)").performClick();
        ReceptionProductDetailActivity detail = open(edit, ReceptionProductDetailActivity.class);
        enter(detail, R.id.edtNum, "2");
        enter(detail, R.id.edtTotalPrice, "100");
        assertTrue(waitForToast("折扣不能小于9.0和大于10"));
        enter(detail, R.id.edtDiscount, "9.5");
        assertEquals("243.20", ((EditText) detail.findViewById(R.id.edtTotalPrice)).getText().toString());
        detail.findViewById(R.id.tvWorker).performClick();
        pickEmployee(detail, "李四");
        detail.findViewById(R.id.tvSave).performClick();
        returnResult(edit, detail);

        // 张三 sells both lines, which are routine upkeep paid through the insurer
        ReceptionSelectSellerActivity sellers = openMenu(edit, R.id.tvSeller, ReceptionSelectSellerActivity.class);
        sellers.findViewById(R.id.tvAll).performClick();
        sellers.findViewById(R.id.tvBatch).performClick();
        pickEmployee(sellers, "张三");
        sellers.findViewById(R.id.tvSure).performClick();
        returnResult(edit, sellers);
        ReceptionSelectAssortmentActivity assortments = openMenu(edit, R.id.tvAssortment, ReceptionSelectAssortmentActivity.class);
        assortments.findViewById(R.id.tvAll).performClick();
        assortments.findViewById(R.id.tvBatch).performClick();
        pickInTree("一般维修", "机修");
        assortments.findViewById(R.id.tvSure).performClick();
        returnResult(edit, assortments);
        ReceptionSelectAccountActivity accounts = openMenu(edit, R.id.tvAccount, ReceptionSelectAccountActivity.class);
        accounts.findViewById(R.id.tvAll).performClick();
        accounts.findViewById(R.id.tvBatch).performClick();
        pickInTree("保险理赔", "人保理赔");
        accounts.findViewById(R.id.tvSure).performClick();
        returnResult(edit, accounts);
        assertTrue(textOf(edit.getWindow().getDecorView()), waitFor(() -> textOf(edit.getWindow().getDecorView()).contains("合计:￥261.20")));

        // the worker is reminded; saving as finished sends the customer the notice
        edit.findViewById(R.id.ivBill).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvNotify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("已通知李四施工"));
        edit.findViewById(R.id.ivBill).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvOver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvIsSendWX).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("保存成功"));

        OrderCalls.Order order = ShopServer.area(OrderCalls.class).order("JS1007");
        assertEquals(261.20, OrderCalls.amount(order), 0.001);
        assertEquals(2, order.items.get(1).num, 0);
        assertEquals("李四", order.items.get(1).line.get("Construction"));
        assertEquals("张三", order.items.get(0).line.get("SaleName"));
        assertEquals("机修", order.items.get(0).line.get("AssortmentName"));
        assertEquals("人保理赔", order.items.get(1).line.get("AccountName"));
        BillCalls.Notice notice = ShopServer.area(BillCalls.class).notices().get(1);
        assertEquals("赵六", notice.to);
        assertTrue(notice.text, notice.text.contains("已完工"));
    }

    /** Opens a screen of the edit screen's second menu. */
    private static <A extends Activity> A openMenu(ReceptionBillEditActivity edit, int item, Class<A> screen) throws InterruptedException {
        edit.findViewById(R.id.ivBill2).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return open(edit, screen);
    }

    /** Types into the field and leaves it. */
    private static void enter(Activity screen, int field, String text) {
        EditText edit = (EditText) screen.findViewById(field);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
    }

    /** Picks one employee on the employee list that the screen opened. */
    private static void pickEmployee(Activity from, String name) throws InterruptedException {
        ReceptionEmployeeActivity employees = open(from, ReceptionEmployeeActivity.class);
        rowWith(employees.getRecyclerView(), name).performClick();
        employees.findViewById(R.id.tvSure).performClick();
        returnResult(from, employees);
    }

    /** Opens the parent in the tree dialog and picks its child. */
    private static void pickInTree(String parent, String child) throws InterruptedException {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvList) != null));
        RecyclerView tree = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        rowWith(tree, parent).findViewById(R.id.ivNarrow).performClick();
        rowWith(tree, child).performClick();
    }
}
