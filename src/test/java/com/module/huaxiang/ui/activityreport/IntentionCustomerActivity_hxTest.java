/*
 * Opens intention customers from the dashboard and filters them with "中奖" from seven rows down to
 * five. It opens the first winner's detail and checks its award, car, number, replace time and two
 * replace rows. It then opens the questionnaire replies and reads which options are checked for
 * the first two questions.
 */
package com.module.huaxiang.ui.activityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;

import java.util.List;

/** Intention customers filtered by prize, a customer's detail with its draws, and the customer's questionnaire replies. */
public class IntentionCustomerActivity_hxTest extends HuaxiangTest {

    @Test
    public void winnersOpenTheirDetailAndQuestionnaire() throws Exception {
        MainActivity_hx hx = openDashboard();
        IntentionCustomerActivity_hx customers = tap(hx, R.id.ll_intention, IntentionCustomerActivity_hx.class);
        // The unfiltered list is waited for first, so the later wait for 5 rows sees the filter's
        // reply rather than the first load.
        rows(customers.getRecyclerView(), 7);

        customers.findViewById(com.zt.baseapp.R.id.ivRight).performClick();
        pick("中奖");
        List<String> winners = rows(customers.getRecyclerView(), 5);
        assertTrue(winners.toString(), winners.get(0).startsWith("王强 已中奖 手机：13991230001 活动：春季保养节 代客：1/3"));

        customers.getRecyclerView().getChildAt(0).performClick();
        IntentionDetailActivity_hx detail = follow(customers, IntentionDetailActivity_hx.class);
        // The detail fills in from a reply; waiting on the award name makes sure the other fields
        // read below are filled too.
        assertTrue(waitFor(() -> "机油滤芯".equals(text(detail, R.id.tv_awardName))));
        // Car number, number and replace time joined by spaces into one string.
        assertEquals("陕A8K215 HX1001001 1/3", text(detail, R.id.tv_carNumber) + " " + text(detail, R.id.tv_number)
                + " " + text(detail, R.id.tv_replaceTime));
        assertEquals(2, rows((RecyclerView) detail.findViewById(R.id.rv_replace), 2).size());

        QuestionnaireDetailActivity_hx replies = tap(detail, R.id.ll_topic, QuestionnaireDetailActivity_hx.class);
        List<String> questions = rows((RecyclerView) replies.findViewById(R.id.rv_staffSend), 2);
        assertTrue(questions.toString(), questions.get(0).startsWith("1、您的车辆行驶里程是？"));
        // Each list prints as bracketed text: the first question has one option checked, the
        // second two.
        assertEquals("[5-10万公里] [机油, 轮胎]", checked(replies, 0) + " " + checked(replies, 1));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The checked options of a question row. */
    private static List<String> checked(QuestionnaireDetailActivity_hx replies, int row) {
        // The options are a list nested inside the question row, laid out by the earlier rows
        // call; only the option rows that list has laid out are read.
        RecyclerView options = (RecyclerView) ((RecyclerView) replies.findViewById(R.id.rv_staffSend)).getChildAt(row)
                .findViewById(R.id.rv_option_hx);
        List<String> checked = new java.util.ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            android.widget.CheckBox box = (android.widget.CheckBox) options.getChildAt(i).findViewById(R.id.cb_option);
            if (box.isChecked()) {
                checked.add(box.getText().toString());
            }
        }
        return checked;
    }
}
