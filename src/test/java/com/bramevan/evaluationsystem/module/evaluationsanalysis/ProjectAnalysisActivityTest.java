/*
 * Opens the project analysis from the dashboard and checks this month's counts for the good
 * projects. After switching to bad ratings, it checks the bad ones, including a project rated zero
 * times.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.module.MainActivity_evl;

import org.junit.Test;

/** How often each good, then each bad project was rated this month. */
public class ProjectAnalysisActivityTest extends EvaluationTest {

    @Test
    public void countsEachProjectOfAKind() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        ProjectAnalysisActivity analysis = open(dashboard, R.id.tvProjectAnalysis, ProjectAnalysisActivity.class);
        // The trailing newline makes 2次 match a whole line, so a longer count such as 20次 would
        // not pass.
        waitForText(analysis, "服务热情\n2次\n");
        waitForText(analysis, "维修专业\n1次\n");
        analysis.findViewById(R.id.rbtnChaPing).performClick();
        waitForText(analysis, "态度冷淡\n1次\n");
        waitForText(analysis, "收费不清\n0次\n");
    }
}
