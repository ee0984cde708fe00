package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * From reception's next step, the bill offers the catalogue by category, by search and
 * the count card's packages, takes a fault description, and saving keeps the lines in the order.
 */
public class ReceptionBillActivityTest extends MainScreenTest {

    /**
     * Manager login, reception, then a customer lookup by plate; the bill is reached only after a
     * customer, a card and a mileage are set.
     */
    @Test
    public void addsServicesPartsPackagesAndDescriptions() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.RECEPTION);
        ReceptionActivity reception = open(main, ReceptionActivity.class);
        reception.findViewById(R.id.tvSearch).performClick();
        CustomerQueryActivity query = open(reception, CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText("陕A12345");
        query.findViewById(R.id.tvSearch).performClick();
        // The result list exists only once the search has answered, so the row lookup waits for
        // it.
        assertTrue(waitFor(() -> query.getRecyclerView() != null));
        rowWith(query.getRecyclerView(), "王五").performClick();
        // 王五 has two cards: his count card is the one this order is charged to
        rowWith((RecyclerView) dialogWith(R.id.rvList).findViewById(R.id.rvList), "洗车计次卡").performClick();
        returnResult(reception, query);
        ((EditText) reception.findViewById(R.id.edtMileage)).setText("36200");
        reception.findViewById(R.id.btnBill).performClick();
        ReceptionBillActivity bill = open(reception, ReceptionBillActivity.class);
        RecyclerView products = (RecyclerView) bill.findViewById(R.id.rvData);
        // The row is only looked up, not clicked, so the catalogue has loaded before the
        // empty-selection check runs.
        rowWith(products, "四轮定位");

        // check: nothing selected yet
        bill.findViewById(R.id.tvAlreadySelected).performClick();
        assertTrue(waitForToast("请选择项目！"));

        // a service by its category
        chooseType(bill, "服务项目", R.id.tvClassify);
        ReceptionClassifyActivity classify = open(bill, ReceptionClassifyActivity.class);
        RecyclerView tree = (RecyclerView) classify.findViewById(R.id.groupRecycle);
        rowWith(tree, "保养").findViewById(R.id.ivNarrow).performClick();
        rowWith(tree, "机油保养").performClick();
        returnResult(bill, classify);
        // After the category pick the list holds just that category's one service.
        assertTrue(waitFor(() -> bill.getPresenter().mDataList.size() == 1));
        rowWith(products, "更换机油机滤").performClick();

        // a part found by its name, with its stock
        chooseType(bill, "全部项目", R.id.tvSelect);
        ((EditText) bill.findViewById(R.id.edtShopSearch)).setText("机油滤芯");
        // The search filters as the text changes, so the list shrinks to the one matching part.
        assertTrue(waitFor(() -> bill.getPresenter().mDataList.size() == 1));
        assertTrue(textOf(rowWith(products, "机油滤芯")).contains("库存：20"));
        rowWith(products, "机油滤芯").performClick();

        // a package of the count card: 10 washes, none used by his settled orders
        chooseType(bill, "选择卡内项目", R.id.tvSelect);
        assertTrue(textOf(rowWith(products, "精致洗车")).contains("剩余10.00次"));
        rowWith(products, "精致洗车").performClick();

        // a fault description (check: an empty one)
        chooseType(bill, "描述", R.id.tvSelect);
        ReceptionDescribeActivity describe = open(bill, ReceptionDescribeActivity.class);
        describe.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("描述内容不能为空"));
        ((EditText) describe.findViewById(R.id.edtDescribe)).setText("怠速时发动机抖动");
        describe.findViewById(R.id.tvSave).performClick();
        assertTrue(waitFor(describe::isFinishing));
        // Finishing the describe screen does not take the bill through its lifecycle here, so
        // onResume is called to make it recount the selection and total.
        bill.onResume();
        // The description counts as one of the four selected lines.
        assertEquals("已选择(4)", ((TextView) bill.findViewById(R.id.tvAlreadySelected)).getText().toString());
        assertEquals("合计:￥165.00", ((TextView) bill.findViewById(R.id.tvPrice)).getText().toString());

        bill.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("保存成功"));
        open(bill, ReceptionPendingOrderActivity.class);
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ordersOf(3001).get(0);
        assertEquals(OrderCalls.OPEN, order.status);
        assertEquals(4, order.items.size());
        // The description is saved as the first line, ahead of the items picked before it.
        assertEquals("怠速时发动机抖动", order.items.get(0).name);
        assertEquals(165, OrderCalls.amount(order), 0.001);
    }

    /** Picks a row of the bill's type list by the button of the row. */
    private static void chooseType(ReceptionBillActivity bill, String type, int button) throws InterruptedException {
        bill.findViewById(R.id.tvBillType).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // Each row of the type dialog has its own buttons; the category type is chosen through
        // tvClassify, the others through tvSelect.
        rowWith((RecyclerView) types.findViewById(R.id.rvList), type).findViewById(button).performClick();
    }
}
