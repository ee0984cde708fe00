package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.BaseListActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.BillCalls;
import standin.OrderCalls;
import standin.ShopServer;

/**
 * An open order's lines are edited (discounts for all, a line's quantity, discount and
 * worker, sellers, assortment and account for all), its workers are reminded, and saving it
 * as finished tells the customer and keeps the totals the bill computed.
 */
public class ReceptionBillEditActivityTest extends MainScreenTest {

    @Test
    public void editsTheLinesAndNotifies() throws Exception {
        // btnLook on the pending row opens the order for editing.
        ReceptionBillEditActivity edit = ReceptionPendingOrderActivityTest.fromPending("JS1007", R.id.btnLook, ReceptionBillEditActivity.class);

        // 10 % off every line: 20 -> 18, 128 -> 115.20
        setForAll(edit, R.id.tvDiscount, ReceptionDiscountActivity.class, discounts -> {
            DiscountActivity discount = open(discounts, DiscountActivity.class);
            ((EditText) discount.findViewById(R.id.edtDiscount)).setText("9");
            // Runs what typing the discount posted to the main looper, so the confirm click sees
            // the value.
            ShadowLooper.idleMainLooper();
            discount.findViewById(R.id.btnSure).performClick();
            returnResult(discounts, discount);
        });

        // two wiper blades at 9.5 (check: a total that means a discount below the lowest, 9), fitted by 李四
        rowWith((RecyclerView) edit.findViewById(R.id.rvBill), "博世雨刮片(对)").performClick();
        ReceptionProductDetailActivity detail = open(edit, ReceptionProductDetailActivity.class);
        // The detail loads after opening; the part code shows once it has.
        assertTrue(waitFor(() -> textOf(detail.getWindow().getDecorView()).contains("编码:PJ0620")));
        enter(detail, R.id.edtNum, "2");
        // Two pairs at 128 are 256, and 100 of 256 is a discount of about 3.9, below the lowest of
        // 9, so it is refused.
        enter(detail, R.id.edtTotalPrice, "100");
        assertTrue(waitForToast("折扣不能小于9.0和大于10"));
        enter(detail, R.id.edtDiscount, "9.5");
        // 256 at 9.5 tenths is 243.20.
        assertEquals("243.20", ((EditText) detail.findViewById(R.id.edtTotalPrice)).getText().toString());
        detail.findViewById(R.id.tvWorker).performClick();
        pickEmployee(detail, "李四");
        detail.findViewById(R.id.tvSave).performClick();
        returnResult(edit, detail);

        // 张三 sells both lines, which are routine upkeep paid through the insurer
        setForAll(edit, R.id.tvSeller, ReceptionSelectSellerActivity.class, sellers -> pickEmployee(sellers, "张三"));
        // The screen argument is not needed here; the tree opens as a dialog over it.
        setForAll(edit, R.id.tvAssortment, ReceptionSelectAssortmentActivity.class, select -> pickInTree("一般维修", "机修"));
        setForAll(edit, R.id.tvAccount, ReceptionSelectAccountActivity.class, select -> pickInTree("保险理赔", "人保理赔"));
        // 18 for the service line plus 243.20 for the blades gives 261.20.
        assertTrue(textOf(edit.getWindow().getDecorView()), waitFor(() -> textOf(edit.getWindow().getDecorView()).contains("合计:￥261.20")));

        // the worker is reminded; saving as finished sends the customer the notice
        edit.findViewById(R.id.ivBill).performClick();
        // The first menu is a popup window, so its items are reached through the latest popup, not
        // the activity's views.
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvNotify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("已通知李四施工"));
        edit.findViewById(R.id.ivBill).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvOver).performClick();
        // Ticking tvIsSendWX before confirming is what makes the finished order send the customer
        // a notice.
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
        // The reminder to 李四 is the first notice, so the customer's finish notice is the second.
        BillCalls.Notice notice = ShopServer.area(BillCalls.class).notices().get(1);
        // 赵六 is the customer of JS1007.
        assertEquals("赵六", notice.to);
        assertTrue(notice.text, notice.text.contains("已完工"));
    }

    @Test
    public void aBatchDiscountIsGivenToTheSelectedLinesOnly() throws Exception {
        ReceptionBillEditActivity edit = ReceptionPendingOrderActivityTest.fromPending("JS1007", R.id.btnLook, ReceptionBillEditActivity.class);
        edit.findViewById(R.id.ivBill2).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDiscount).performClick();
        ReceptionDiscountActivity discounts = open(edit, ReceptionDiscountActivity.class);
        // Only the blades are selected; no tvAll here, so the batch discount reaches that line
        // alone.
        rowWith(discounts.getRecyclerView(), "博世雨刮片(对)").performClick();
        discounts.findViewById(R.id.tvBatch).performClick();
        DiscountActivity discount = open(discounts, DiscountActivity.class);
        ((EditText) discount.findViewById(R.id.edtDiscount)).setText("9");
        ShadowLooper.idleMainLooper();
        discount.findViewById(R.id.btnSure).performClick();
        returnResult(discounts, discount);
        discounts.findViewById(R.id.tvSure).performClick();
        returnResult(edit, discounts);
        // the blades 128 -> 115.20, the other line stays at 20
        assertTrue(textOf(edit.getWindow().getDecorView()), waitFor(() -> textOf(edit.getWindow().getDecorView()).contains("合计:￥135.20")));
    }

    /** What is picked for the selected lines on a screen of the edit screen's second menu. */
    private interface Pick {
        /**
         * Runs on the screen that setForAll has opened, after every line is selected.
         */
        void on(Activity screen) throws InterruptedException;
    }

    /** Opens the screen of the second menu, selects all the lines, picks for them and confirms. */
    private static void setForAll(ReceptionBillEditActivity edit, int item, Class<? extends BaseListActivity<?, ?>> screen,
            Pick pick) throws InterruptedException {
        edit.findViewById(R.id.ivBill2).performClick();
        Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        BaseListActivity<?, ?> select = open(edit, screen);
        // Only waits for the lines to load before tvAll selects them.
        rowWith(select.getRecyclerView(), "博世雨刮片(对)");
        // tvAll comes before tvBatch so the batch value is given to every line.
        select.findViewById(R.id.tvAll).performClick();
        select.findViewById(R.id.tvBatch).performClick();
        pick.on(select);
        select.findViewById(R.id.tvSure).performClick();
        returnResult(edit, select);
    }

    /** Types into the field and leaves it. */
    private static void enter(Activity screen, int field, String text) {
        EditText edit = (EditText) screen.findViewById(field);
        // Focus is taken before the text and dropped after it, so whatever the screen does on
        // leaving a field runs as it would after real typing.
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
        RecyclerView tree = (RecyclerView) dialogWith(R.id.rvList).findViewById(R.id.rvList);
        rowWith(tree, parent).findViewById(R.id.ivNarrow).performClick();
        rowWith(tree, child).performClick();
    }
}
