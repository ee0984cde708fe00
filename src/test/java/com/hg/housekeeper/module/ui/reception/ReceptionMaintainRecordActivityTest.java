/*
 * Walks the reception maintenance-record screen for one customer's car at a typed mileage. Its
 * visits page and its projects page are read as text from the ViewPager, and rows open a visit's
 * history and a project's history. The add screen saves a keep record only once a project is
 * chosen. ShopServer's keep records are then counted, and a reopened record screen must show the
 * new visit and fewer projects due.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.BaseListFragment;

import org.junit.Test;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * Reception's 保养记录 for 王五's car at 36000 km: the visits with what was done and the
 * projects due now, each project's history; a keep record added (not without a project) shows in
 * the lists.
 */
public class ReceptionMaintainRecordActivityTest extends MainScreenTest {

    @Test
    public void showsTheHistoryAndAddsAKeepRecord() throws Exception {
        ReceptionActivity reception = ReceptionActivityTest.receptionWith(openMain(MANAGER, MANAGER_PASSWORD), "陕A12345", "王五");
        ((EditText) reception.findViewById(R.id.edtMileage)).setText("36000");
        reception.findViewById(R.id.tvCheck).performClick();
        ReceptionMaintainRecordActivity record = open(reception, ReceptionMaintainRecordActivity.class);
        ViewPager pages = (ViewPager) record.findViewById(R.id.vpContent);
        // The ViewPager's text covers both pages, so this waits until the load has filled in the
        // due count before the visits are checked.
        assertTrue(waitFor(() -> textOf(pages).contains("预计本次保养项有：4项")));
        String visits = textOf(pages);
        assertTrue(visits, visits.contains("30200  KM") && visits.contains("保养项有：3项"));

        // a visit's projects
        rowWith(recyclerOf(record, ReceptionMaintainTimeFragment.class), "30200  KM").performClick();
        ReceptionMaintainHistoryActivity visit = open(record, ReceptionMaintainHistoryActivity.class);
        assertTrue(waitFor(() -> textOf(visit.getWindow().getDecorView()).contains("保养周期:5000KM/180天")));

        // by project; check: nothing picked for this visit
        record.findViewById(R.id.tvProject).performClick();
        assertTrue(waitFor(() -> textOf(pages).contains("已保养2次")));
        // With the projects page shown and nothing picked, confirming must only toast and open
        // nothing.
        record.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("请选择保养项目！"));
        rowWith(recyclerOf(record, ReceptionMaintainProjectFragment.class), "机油机滤").performClick();
        ReceptionMaintainProjectHistoryActivity project = open(record, ReceptionMaintainProjectHistoryActivity.class);
        assertTrue(waitFor(() -> textOf(project.getWindow().getDecorView()).contains("机油机滤(保养2次)")));

        // a keep record: not without a project
        record.findViewById(R.id.tvWarning).performClick();
        ReceptionMaintainAddActivity add = open(record, ReceptionMaintainAddActivity.class);
        RecyclerView choices = (RecyclerView) add.findViewById(R.id.rvChoice);
        // Finding a row first waits for the choice list to load, before the mileage is typed and
        // the empty save is tried.
        rowWith(choices, "空气滤芯");
        ((EditText) add.findViewById(R.id.edtMileage)).setText("36000");
        add.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("请选择保养项目"));
        rowWith(choices, "机油机滤").performClick();
        // Two projects are ticked, so the saved record covers both.
        rowWith(choices, "空气滤芯").performClick();
        add.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("保存成功"));
        // ShopServer now holds three keep records for the customer, the new one included.
        assertEquals(3, ShopServer.area(OrderCalls.class).keepRecordsOf(3001).size());

        // A fresh record screen is opened rather than reusing the first, so the visits and the due
        // count are loaded again after the save.
        reception.findViewById(R.id.tvCheck).performClick();
        ReceptionMaintainRecordActivity again = open(reception, ReceptionMaintainRecordActivity.class);
        ViewPager shown = (ViewPager) again.findViewById(R.id.vpContent);
        assertTrue(waitFor(() -> textOf(shown).contains("预计本次保养项有：2项")));
        assertTrue(textOf(shown).contains("36000  KM"));
    }

    /** The list of the record screen's page of this kind. */
    private static RecyclerView recyclerOf(ReceptionMaintainRecordActivity record, Class<?> page) {
        // Finds the page by fragment class among the manager's fragments; a missing page fails the
        // test with its class name instead of handing back a null list.
        for (Fragment fragment : record.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((BaseListFragment<?, ?>) fragment).getRecyclerView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
