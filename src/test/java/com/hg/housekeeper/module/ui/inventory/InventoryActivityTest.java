package com.hg.housekeeper.module.ui.inventory;

import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * From the home grid's 库存: the parts the store bought (stubs/standin/reports.json) less those
 * its settled orders used, at their average cost, searched by name or code.
 */
public class InventoryActivityTest extends MainScreenTest {

    @Test
    public void stockLeftAndItsCostSearched() throws Exception {
        InventoryActivity stock = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.INVENTORY, InventoryActivity.class);
        // The store's totals: 50 units in stock costing 5276.00.
        waitForText(stock, "库存总数:\n50\n库存成本:\n￥5276.00");
        waitForText(stock, "壳牌喜力 5W-30/4L\n库存:\n12\n编码:PJ0103\n￥260.00\n成本价￥178.00");

        ((EditText) stock.findViewById(R.id.edtSearch)).setText("滤芯");
        stock.findViewById(R.id.tvSearch).performClick();
        // The search recomputes the totals over matching parts only: 20 of the 50 units, at 360.00
        // of the 5276.00.
        waitForText(stock, "库存总数:\n20\n库存成本:\n￥360.00");
    }
}
