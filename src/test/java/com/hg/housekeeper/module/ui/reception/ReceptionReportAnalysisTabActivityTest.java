package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.junit.Test;

/**
 * The hub's report analysis: today's and all-time rates computed from the shop's orders
 * and reports (cars received, cars checked, problem items and their quotes), each employee's row,
 * and the check rate and registration rate screens of the range.
 */
public class ReceptionReportAnalysisTabActivityTest extends MainScreenTest {

    @Test
    public void ratesTheChecksOfTheRange() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.CHECK_REPORT_SINGLE);
        ReceptionCheckReportActivity hub = open(main, ReceptionCheckReportActivity.class);
        hub.findViewById(R.id.tvReportAnalysis).performClick();
        ReceptionReportAnalysisTabActivity analysis = open(hub, ReceptionReportAnalysisTabActivity.class);
        ViewPager pages = (ViewPager) analysis.findViewById(R.id.vpContent);

        // today: 张三 received and checked JS1008, 李四 checked BG1001 and quoted its problem item
        analysis.findViewById(R.id.tvToday).performClick();
        // Two cars were received today and both were checked, which gives a rate of 100.00.
        assertTrue(waitFor(() -> "100.00".contentEquals(total(analysis, 0, R.id.tvTotaljcl))));
        assertEquals("2", total(analysis, 0, R.id.tvTotalccs));
        // One of today's two problem items was quoted, which gives 50.00.
        assertEquals("50.00", total(analysis, 0, R.id.tvTotaldjl));
        String rows = textOf(pages);
        assertTrue(rows, rows.contains("张三") && rows.contains("李四"));

        // ever: thirteen cars (four of them the reports' orders JS1009-JS1012), five checked; five problem items, three quoted
        analysis.findViewById(R.id.tvHistory).performClick();
        // 5 checked of 13 received: 5 / 13 = 38.46%.
        assertTrue(waitFor(() -> "38.46".contentEquals(total(analysis, 3, R.id.tvTotaljcl))));
        assertEquals("13", total(analysis, 3, R.id.tvTotalccs));
        // 3 quoted of 5 problem items: 3 / 5 = 60.00%.
        assertEquals("60.00", total(analysis, 3, R.id.tvTotaldjl));

        analysis.findViewById(R.id.tvCheckRate).performClick();
        ReceptionCheckRateTabActivity checkRate = open(analysis, ReceptionCheckRateTabActivity.class);
        assertTrue(waitFor(() -> "5".contentEquals(total(checkRate, 3, R.id.tvTotaljcs))));
        // Checked plus not checked gives every car received: 5 + 8 = 13.
        assertEquals("8", total(checkRate, 3, R.id.tvTotalwjcs));
        analysis.findViewById(R.id.tvRegisterRate).performClick();
        ReceptionDevRateTabActivity devRate = open(analysis, ReceptionDevRateTabActivity.class);
        assertTrue(waitFor(() -> "5".contentEquals(total(devRate, 3, R.id.tvTotalbhgs))));
        // 5 problem items, of which 3 were registered, match the 60.00 total above.
        assertEquals("3", total(devRate, 3, R.id.tvTotalqzdjs));
        // 66.67 is looked for in the rows of the pages, not in the totals.
        assertTrue(textOf(devRate.findViewById(R.id.vpContent)).contains("66.67"));
    }

    /** A total shown on the page of the range (0 today ... 3 ever). */
    private static String total(android.support.v4.app.FragmentActivity screen, int page, int id) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Each range's fragment carries "timeType" = page + 1 (1 today ... 4 ever). Fragments
            // not yet created, or without a view, are skipped.
            if (fragment != null && fragment.getArguments() != null && fragment.getArguments().getInt("timeType") == page + 1
                    && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(id)).getText().toString();
            }
        }
        // An empty result lets waitFor keep polling until the page exists.
        return "";
    }
}
