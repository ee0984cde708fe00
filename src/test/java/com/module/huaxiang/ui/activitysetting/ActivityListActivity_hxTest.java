/*
 * Walks one activity's settings from the dashboard menu: the list, its detail and questions, then
 * the editor where it is renamed. From the editor it adds a question with two options and deletes
 * the first one, checks an award's counts, and changes a prize record. The record's change is
 * first refused for a short mobile, then saved with a new award picked from the award list. The
 * list, questionnaire and records screens opened earlier stay open and are checked to update after
 * each save.
 */
package com.module.huaxiang.ui.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * An activity set up from the menu: its detail, renamed, a question added and one deleted, its awards,
 * and a prize record given another mobile (a bad one refused) and another award.
 */
public class ActivityListActivity_hxTest extends HuaxiangTest {

    @Test
    public void anActivityIsChangedWithItsQuestionnaireAndPrizeRecords() throws Exception {
        MainActivity_hx hx = openDashboard();
        ActivityListActivity_hx list = tap(hx, R.id.ll_ac_setting, ActivityListActivity_hx.class);
        assertTrue(rows(list.getRecyclerView(), 3).get(0).startsWith("春季保养节"));
        list.getRecyclerView().getChildAt(0).performClick();
        ActivityDetailActivity_hx detail = follow(list, ActivityDetailActivity_hx.class);
        // The detail shows two questions, numbered in the text of each row.
        assertTrue(rows((RecyclerView) detail.findViewById(R.id.rv_question_hx), 2).get(1).startsWith("2、您关注哪些保养项目？"));

        CreateActivityActivity_hx edit = tap(detail, com.zt.baseapp.R.id.tvRight, CreateActivityActivity_hx.class);
        EditText name = (EditText) edit.findViewById(R.id.et_name_hx);
        // The editor fills the name from a reply, so the test waits for it before overwriting it.
        assertTrue(waitFor(() -> "春季保养节".equals(name.getText().toString())));
        name.setText("春季保养月");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("保存成功"));
        // The list screen opened before the editor updates its first row after the save, without
        // being reopened.
        assertTrue(waitFor(() -> shown(list.getRecyclerView()).get(0).startsWith("春季保养月")));

        QuestionnaireSettingActivity_hx questions = tap(edit, R.id.tv_questionnaire_setting_hx, QuestionnaireSettingActivity_hx.class);
        rows(questions.getRecyclerView(), 2);
        AddQuestionnaireActivity_hx add = tap(questions, R.id.bt_add, AddQuestionnaireActivity_hx.class);
        ((EditText) add.findViewById(R.id.et_question_hx)).setText("您从哪里得知本活动？");
        // Each option input is a child of this layout; only the first two are filled.
        LinearLayout options = (LinearLayout) add.findViewById(R.id.ll_options_hx);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_option_hx)).setText("朋友介绍");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_option_hx)).setText("门店海报");
        add.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("添加问题成功"));
        // The new question is listed third, after its delete label, with its two options.
        assertEquals("删除 3、您从哪里得知本活动？（单选） 朋友介绍 门店海报", rows(questions.getRecyclerView(), 3).get(2));
        questions.getRecyclerView().getChildAt(0).findViewById(R.id.tv_delete_hx).performClick();
        // Deleting asks for confirmation; the positive button of the latest alert dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitForToast("删除问卷成功"));
        // After the first question is deleted, the former second question is listed first and
        // numbered 1.
        assertTrue(rows(questions.getRecyclerView(), 2).get(0).startsWith("删除 1、您关注哪些保养项目？"));

        // The second award row shows 2 given out of 50.
        assertTrue(rows(tap(edit, R.id.tv_award_setting_hx, AwardSettingActivity_hx.class).getRecyclerView(), 2).get(1).contains("已发 2 / 共 50"));

        AwardRecordActivity_hx records = tap(edit, R.id.tv_award_record_hx, AwardRecordActivity_hx.class);
        assertTrue(rows(records.getRecyclerView(), 3).get(0).startsWith("￥68.0元机油滤芯 手机：13991230001"));
        records.getRecyclerView().getChildAt(0).performClick();
        ModifyAwardRecordActivity_hx change = follow(records, ModifyAwardRecordActivity_hx.class);
        EditText mobile = (EditText) change.findViewById(R.id.et_mobile);
        // A seven-digit mobile is refused with a toast and the record is left unchanged.
        mobile.setText("1399123");
        change.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("手机格式不正确"));

        AwardListActivity_hx awards = tap(change, R.id.et_award, AwardListActivity_hx.class);
        rows(awards.getRecyclerView(), 2);
        awards.getRecyclerView().getChildAt(1).performClick();
        // The award list's result intent is handed to the change screen by hand, with request code
        // 1, as the picked award.
        change.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(awards).getResultIntent());
        mobile.setText("13991239999");
        change.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("修改记录成功"));
        // The records screen opened earlier shows the new award and mobile in its first row after
        // the save.
        assertTrue(waitFor(() -> shown(records.getRecyclerView()).get(0).startsWith("￥30.0元免费洗车 手机：13991239999")));
    }
}
