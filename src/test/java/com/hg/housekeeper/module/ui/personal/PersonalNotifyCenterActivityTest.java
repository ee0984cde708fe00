/*
 * Walks a technician through the notification center: the dividend notices and their ranking, the
 * system notices and the web page one opens, and then the dividend list again with the month
 * switched through the title bar's date dialog. Each screen is reached by a click and taken with
 * the base class's open helper. Rows are found with rowWith, and counts are read from each
 * presenter's mDataList, which holds only the rows for the chosen period.
 */
package com.hg.housekeeper.module.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.web.SimpleWebActivity;
import com.hg.housekeeper.module.widge.time.LimitTimeDateDialog;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The notification center: this month's dividend notices and ranking, today's system notices. */
public class PersonalNotifyCenterActivityTest extends MainScreenTest {

    @Test
    public void technicianReadsDividendNoticesTheRankingAndSystemNotices() throws Exception {
        MainActivity main = openMain(TECHNICIAN, TECHNICIAN_PASSWORD);
        main.findViewById(R.id.rlPersonal).performClick();
        main.findViewById(R.id.rlNotification).performClick();
        PersonalNotifyCenterActivity center = open(main, PersonalNotifyCenterActivity.class);

        center.findViewById(R.id.rlEmp).performClick();
        PersonalNotifyEmpActivity dividends = open(center, PersonalNotifyEmpActivity.class);
        rowWith(list(dividends), "单号：JS1004");
        // Two rows, all from this month, although the server also keeps one from last month.
        assertEquals(2, dividends.getPresenter().mDataList.size()); // last month's isn't listed
        TextView rank = (TextView) dividends.findViewById(R.id.tvRanking);
        // The label fills in after the ranking loads, so it is polled; 2 is the technician's own
        // place.
        assertTrue(waitFor(() -> "本月分红排名（个人排名：2）".contentEquals(rank.getText())));

        rank.performClick();
        PersonalNotifyEmpRankingActivity ranking = open(dividends, PersonalNotifyEmpRankingActivity.class);
        rowWith(list(ranking), "1.张三");
        // Row 2 matches the personal rank on the label, and that row is the one whose tag is
        // visible.
        assertEquals(View.VISIBLE, rowWith(list(ranking), "2.李四").findViewById(R.id.tvTag).getVisibility());

        center.findViewById(R.id.rlSystem).performClick();
        PersonalNotifySystemActivity system = open(center, PersonalNotifySystemActivity.class);
        rowWith(list(system), "系统升级通知").performClick();
        assertEquals(2, system.getPresenter().mDataList.size()); // yesterday's isn't listed
        // Clicking the notice row starts the web screen, whose intent is waited for here.
        Intent page = waitForStarted(system, SimpleWebActivity.class);
        // The page address is passed under the key_url extra and ends with the notice's id.
        assertEquals("http://test.api-host.example/Notice/Show.html?id=801", page.getStringExtra("key_url"));

        // last month picked once this month's first page is laid out, which asks for the next page: that
        // load-more doesn't replace last month's first page, and the list pages on after it
        center.findViewById(R.id.rlEmp).performClick();
        PersonalNotifyEmpActivity again = open(center, PersonalNotifyEmpActivity.class);
        // Waiting for a row of this month's first page means the list is laid out before the month
        // is changed.
        rowWith(list(again), "客户：赵六");
        again.getBaseTitleBar().getTitleBarView().findViewById(R.id.tvRight).performClick();
        LimitTimeDateDialog picker = (LimitTimeDateDialog) ShadowDialog.getLatestDialog();
        // Going back one month also changes the year in January, for example to December of the
        // year before, so the year wheel is set as well as the month wheel.
        LocalDate last = LocalDate.now().minusMonths(1);
        ((WheelPicker) picker.findViewById(R.id.wpYear)).setSelectedItemData(String.valueOf(last.getYear()));
        // The dialog's own year handler is called directly after the year wheel is set, so
        // whatever it derives from the year runs before the month is chosen.
        picker.onItemSelected((WheelPicker) picker.findViewById(R.id.wpYear), null, 0);
        ((WheelPicker) picker.findViewById(R.id.wpMoney)).setSelectedItemData(String.format("%02d", last.getMonthValue()));
        picker.findViewById(R.id.tvSure).performClick();
        // Last month's single notice replaces this month's rows once the new query returns.
        assertTrue(waitFor(() -> again.getPresenter().mDataList.size() == 1));
        rowWith(list(again), "客户：王五");
        // The page counter reaching 2 shows that the load-more asked by the first layout went on
        // from last month's first page instead of replacing it.
        assertTrue(waitFor(() -> again.getPresenter().mPageId == 2));
    }

    /**
     * All three lists use the same view id, so one lookup serves each screen.
     */
    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.hgcoreRecyclerView);
    }
}
