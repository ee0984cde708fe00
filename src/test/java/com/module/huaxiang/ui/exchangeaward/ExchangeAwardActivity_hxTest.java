/*
 * Redeems a prize by its code from the dashboard and checks the holder shown, then tries the same
 * code again and gets a refusal. Last it opens the exchange records and checks the redeemed code
 * heads the list, marked as redeemed.
 */
package com.module.huaxiang.ui.exchangeaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;

import java.util.List;

/** A prize redeemed by its code (a used code refused) and the exchange records it joins. */
public class ExchangeAwardActivity_hxTest extends HuaxiangTest {

    @Test
    public void aCodeIsRedeemedOnce() throws Exception {
        MainActivity_hx hx = openDashboard();
        ExchangeAwardActivity_hx exchange = tap(hx, R.id.ll_exchange, ExchangeAwardActivity_hx.class);
        EditText code = (EditText) exchange.findViewById(R.id.et_code_hx);
        code.setText("HX6801");
        exchange.findViewById(R.id.bt_exchange_hx).performClick();
        assertTrue(waitForToast("兑换成功"));
        // After a successful redeem, the holder's name and mobile are shown in tv_name.
        assertEquals("王强 13991230001", ((TextView) exchange.findViewById(R.id.tv_name)).getText().toString());
        // The same code is entered again, and the second try must be refused.
        code.setText("HX6801");
        exchange.findViewById(R.id.bt_exchange_hx).performClick();
        assertTrue(waitForToast("此兑换码已经兑换过了"));

        ExchangeAwardRecordListActivity_hx records = tap(exchange, com.zt.baseapp.R.id.tvRight, ExchangeAwardRecordListActivity_hx.class);
        List<String> rows = rows(records.getRecyclerView(), 4);
        // The redeemed code's record is first of four, with its award, holder and code marked.
        assertTrue(rows.get(0), rows.get(0).startsWith("￥68.0元机油滤芯 王强 13991230001 兑换码：HX6801（已兑换）"));
    }
}
