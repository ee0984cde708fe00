/*
 * Opens the sign-up report from the dashboard and checks the first activity's row of counts. It
 * then filters by "本日" and waits until each of the three rows shows its new four counts.
 */
package com.module.huaxiang.ui.activityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sign-up report: each activity's sign-ups, sign-ups drawn for, intention and converted visits, by time. */
public class ActivityReportActivity_hxTest extends HuaxiangTest {

    @Test
    public void eachActivityCountsItsSignUpsAndVisitsInTheTimeRange() throws Exception {
        MainActivity_hx hx = openDashboard();
        ActivityReportActivity_hx report = tap(hx, R.id.ll_ac_report, ActivityReportActivity_hx.class);
        // The regex keeps the first word, the activity name, and drops everything after it up to
        // and including the word after " ~ ", the time range, so the check holds whatever dates
        // the row shows.
        assertEquals("春季保养节 3 报名人数 2 代客人数 1 意向客户 1 回访转化",
                rows(report.getRecyclerView(), 3).get(0).replaceAll("^(\\S+) .*? ~ \\S+ ", "$1 "));

        report.findViewById(com.zt.baseapp.R.id.ivRight).performClick();
        pick("本日");
        assertTrue("today: " + counts(report), waitFor(() -> counts(report).equals(Arrays.asList("1 1 1 0", "1 0 1 0", "0 0 0 0"))));
    }

    /** Each row's four counts. */
    private static List<String> counts(ActivityReportActivity_hx report) {
        List<String> counts = new ArrayList<>();
        for (String row : shown(report.getRecyclerView())) {
            // Removes every character that is neither a digit nor a space, and each yyyy-mm-dd
            // date as a whole, then collapses runs of spaces. Dates must go whole because their
            // digits survive the first alternative; what is left is the four counts, such as "1 1
            // 1 0".
            counts.add(row.replaceAll("[^0-9 ]|\\d{4}-\\d{2}-\\d{2}", "").trim().replaceAll(" +", " "));
        }
        return counts;
    }
}
