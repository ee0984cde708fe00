package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import static org.junit.Assert.assertFalse;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.bramevan.evaluationsystem.module.evaluationrecord.EvaluationRecordActivity;

import org.junit.Test;

import java.time.LocalDate;

/** The summary of this month's days; a day's row opens that day's evaluation records. */
public class SummaryOfEvaluationActivityTest extends EvaluationTest {

    @Test
    public void dayOpensItsRecords() throws Exception {
        MainActivity_evl dashboard = openDashboard(MANAGER, MANAGER_PASSWORD);
        SummaryOfEvaluationActivity summary = open(dashboard, R.id.tvSummaryEvaluation, SummaryOfEvaluationActivity.class);
        // the seed's newest ratings: the 5th of this month, or today before then
        LocalDate today = LocalDate.now();
        // LocalDate prints as year-month-day with a two-digit month and day, which is the form the
        // row is matched on.
        clickText(summary, today.withDayOfMonth(Math.min(5, today.getDayOfMonth())).toString());
        EvaluationRecordActivity records = follow(summary, EvaluationRecordActivity.class);
        // JC2005 is among that day's ratings, with its bad project.
        waitForText(records, "JC2005");
        waitForText(records, "态度冷淡");
        // JC1901 is not among that day's records.
        assertFalse(shown(records).contains("JC1901"));
    }
}
