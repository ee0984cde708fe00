package com.hg.housekeeper.module.ui.holder;

import android.app.Dialog;
import android.support.design.widget.TabLayout;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;

import org.junit.Test;

/** From the home grid's 股东: what each store's shareholders (IsGuDong customers) bought today. */
public class HolderActivityTest extends MainScreenTest {

    @Test
    public void shareholdersOfEachStoreToday() throws Exception {
        HolderActivity holders = openModule(MANAGER, MANAGER_PASSWORD, MenuEnum.HOLDER, HolderActivity.class);
        waitForText(holders, "今日");
        ((TabLayout) holders.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Waiting for the first load's zero first means the figures below come from the store
        // choice, not from a load still arriving.
        waitForText(holders, "总接待人数\n0\n");
        holders.findViewById(R.id.tvStoreChoice).performClick();
        Dialog stores = dialogWith(R.id.wpData);
        ((WheelPicker) stores.findViewById(R.id.wpData)).setSelectedItemPosition(1);
        stores.findViewById(R.id.tvSure).performClick();
        // 卫东's order of today, all the store's sales of the day, and its gross profit
        waitForText(holders, "总接待人数\n1\n总销售额(元)\n495\n销售额占比\n100.00%\n");
        waitForText(holders, "分配给门店分红(元)\n245\n");
    }
}
