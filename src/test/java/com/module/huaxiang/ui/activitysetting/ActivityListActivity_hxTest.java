package com.module.huaxiang.ui.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 83: an activity set up from the menu: its detail, renamed, a question added and one deleted, its awards,
 * and a prize record given another mobile (a bad one refused) and another award.
 */
public class ActivityListActivity_hxTest extends HuaxiangTest {

    @Test
    public void anActivityIsChangedWithItsQuestionnaireAndPrizeRecords() throws Exception {
        MainActivity_hx hx = openDashboard();
        hx.findViewById(R.id.ll_ac_setting).performClick();
        ActivityListActivity_hx list = follow(hx, ActivityListActivity_hx.class);
        assertTrue(rows(list.getRecyclerView(), 3).get(0).startsWith("春季保养节"));
        list.getRecyclerView().getChildAt(0).performClick();
        ActivityDetailActivity_hx detail = follow(list, ActivityDetailActivity_hx.class);
        assertTrue(rows((RecyclerView) detail.findViewById(R.id.rv_question_hx), 2).get(1).startsWith("2、您关注哪些保养项目？"));

        detail.findViewById(com.zt.baseapp.R.id.tvRight).performClick();
        CreateActivityActivity_hx edit = follow(detail, CreateActivityActivity_hx.class);
        EditText name = (EditText) edit.findViewById(R.id.et_name_hx);
        assertTrue(waitFor(() -> "春季保养节".equals(name.getText().toString())));
        name.setText("春季保养月");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("保存成功"));
        assertTrue(waitFor(() -> shown(list.getRecyclerView()).get(0).startsWith("春季保养月")));

        edit.findViewById(R.id.tv_questionnaire_setting_hx).performClick();
        QuestionnaireSettingActivity_hx questions = follow(edit, QuestionnaireSettingActivity_hx.class);
        rows(questions.getRecyclerView(), 2);
        questions.findViewById(R.id.bt_add).performClick();
        AddQuestionnaireActivity_hx add = follow(questions, AddQuestionnaireActivity_hx.class);
        ((EditText) add.findViewById(R.id.et_question_hx)).setText("您从哪里得知本活动？");
        LinearLayout options = (LinearLayout) add.findViewById(R.id.ll_options_hx);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_option_hx)).setText("朋友介绍");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_option_hx)).setText("门店海报");
        add.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("添加问题成功"));
        assertEquals("删除 3、您从哪里得知本活动？（单选） 朋友介绍 门店海报", rows(questions.getRecyclerView(), 3).get(2));
        questions.getRecyclerView().getChildAt(0).findViewById(R.id.tv_delete_hx).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitForToast("删除问卷成功"));
        assertTrue(rows(questions.getRecyclerView(), 2).get(0).startsWith("删除 1、您关注哪些保养项目？"));

        edit.findViewById(R.id.tv_award_setting_hx).performClick();
        assertTrue(rows(follow(edit, AwardSettingActivity_hx.class).getRecyclerView(), 2).get(1).contains("已发 2 / 共 50"));

        edit.findViewById(R.id.tv_award_record_hx).performClick();
        AwardRecordActivity_hx records = follow(edit, AwardRecordActivity_hx.class);
        assertTrue(rows(records.getRecyclerView(), 3).get(0).startsWith("￥68.0元机油滤芯 手机：13991230001"));
        records.getRecyclerView().getChildAt(0).performClick();
        ModifyAwardRecordActivity_hx change = follow(records, ModifyAwardRecordActivity_hx.class);
        EditText mobile = (EditText) change.findViewById(R.id.et_mobile);
        mobile.setText("1399123");
        change.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("手机格式不正确"));

        change.findViewById(R.id.et_award).performClick();
        AwardListActivity_hx awards = follow(change, AwardListActivity_hx.class);
        rows(awards.getRecyclerView(), 2);
        awards.getRecyclerView().getChildAt(1).performClick();
        change.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(awards).getResultIntent());
        mobile.setText("13991239999");
        change.findViewById(R.id.bt_save).performClick();
        assertTrue(waitForToast("修改记录成功"));
        assertTrue(waitFor(() -> shown(records.getRecyclerView()).get(0).startsWith("￥30.0元免费洗车 手机：13991239999")));
    }
}
