/*
 * Lets the user write a question, pick single or multiple choice and fill option rows, then saves
 * it to the activity. Option text lives in the options list: showOptions redraws every row from
 * that list after each add or remove, and each row's watcher writes edits back into its own entry,
 * so save reads the list, not the views. On success the questionnaire setting screen and the
 * activity edit screen, where alive, are asked through their static instances to reload, and this
 * screen closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.data.model.QuestionnaireEditData;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.LoadingSubscriber;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Adds a choice question to the activity given by the "id" extra: the question, single or
 * multiple choice, and two or more options. The options are sent joined with ";", so an option
 * may not contain ";".
 */
@RequiresPresenter(AddQuestionnairePresenter_hx.class)
public class AddQuestionnaireActivity_hx extends BaseActivity<AddQuestionnairePresenter_hx> {

    /**
     * The form starts with this many rows, rows can't be removed below it, and save needs at least
     * this many non-empty options.
     */
    private static final int MIN_OPTIONS = 2;

    /**
     * Null when the extra is missing; it is sent with the question as it is.
     */
    private String actId;
    private EditText etQuestion;
    private RadioGroup rgType;
    private LinearLayout llOptions;
    /**
     * The option rows being edited, in order.
     */
    private final List<QuestionnaireEditData> options = new ArrayList<>();

    @Override
    public void getExtra() {
        actId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_add_questionnaire_hx);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_questionnaire_hx;
    }

    @Override
    protected void initView() {
        etQuestion = (EditText) findViewById(R.id.et_question_hx);
        rgType = (RadioGroup) findViewById(R.id.rg_type_hx);
        llOptions = (LinearLayout) findViewById(R.id.ll_options_hx);
    }

    @Override
    protected void initData() {
        // Seeds the minimum number of empty rows before the first draw.
        for (int i = 0; i < MIN_OPTIONS; i++) {
            options.add(new QuestionnaireEditData());
        }
        showOptions();
    }

    @Override
    protected void setListener() {
        // Appends an empty entry and redraws; text already typed survives, since the watchers have
        // written it into the list.
        ClickView(R.id.tv_add_option_hx).subscribe(aVoid -> {
            options.add(new QuestionnaireEditData());
            showOptions();
        });
        ClickView(R.id.bt_save).subscribe(aVoid -> save());
    }

    /**
     * Rebuilds the option rows from the list; each row writes its text back as it is typed.
     */
    private void showOptions() {
        // All rows are dropped before rebuilding, so redraws don't duplicate them.
        llOptions.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < options.size(); i++) {
            // The row's watcher and remove button capture this entry, not the index, so they still
            // act on the right option after rows shift.
            QuestionnaireEditData option = options.get(i);
            View row = inflater.inflate(R.layout.item_questionnaire_edit_hx, llOptions, false);
            EditText etOption = (EditText) row.findViewById(R.id.et_option_hx);
            // Hints number rows by their current place from 1; removing the second of three rows
            // makes the old third row's hint "选项2".
            etOption.setHint("选项" + (i + 1));
            // The text is set before the watcher is added, so restoring it doesn't trigger a
            // write-back.
            etOption.setText(option.text);
            etOption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    option.text = s.toString();
                }
            });
            View remove = row.findViewById(R.id.tv_remove_hx);
            // At the minimum count the remove buttons are hidden, so removal can't drop below two
            // rows; INVISIBLE keeps their space so rows stay aligned.
            remove.setVisibility(options.size() > MIN_OPTIONS ? View.VISIBLE : View.INVISIBLE);
            remove.setOnClickListener(v -> {
                // Removal is by object, and each row has its own entry, so exactly this row's
                // option goes.
                options.remove(option);
                showOptions();
            });
            llOptions.addView(row);
        }
    }

    private void save() {
        // The question is trimmed, so one made only of spaces counts as empty.
        String question = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtil.showToast("请输入问题");
            return;
        }
        StringBuilder joined = new StringBuilder();
        int count = 0;
        for (QuestionnaireEditData option : options) {
            // Blank options are skipped rather than rejected; options "A", " " and "B" are sent as
            // "A;B" with a count of 2.
            String text = option.text.trim();
            if (text.isEmpty()) {
                continue;
            }
            // A ";" inside an option would split it into two after joining, so such input stops
            // the save.
            if (text.contains(";")) {
                ToastUtil.showToast("选项不能包含“;”");
                return;
            }
            // The separator goes only between options, never before the first or after the last.
            if (count > 0) {
                joined.append(';');
            }
            joined.append(text);
            count++;
        }
        // Counts only non-empty options, so three rows with one filled still fail here.
        if (count < MIN_OPTIONS) {
            ToastUtil.showToast("请至少填写" + MIN_OPTIONS + "个选项");
            return;
        }
        // Multiple choice is sent as 1; anything else, including no button checked, is sent as 0
        // for single choice.
        int type = rgType.getCheckedRadioButtonId() == R.id.rb_multiple_hx ? 1 : 0;
        RetrofitDao_hx.getInstance().getApiService()
                .saveQuestionnaire(actId, question, type, joined.toString())
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoadingSubscriber<Questionnaire>(AddQuestionnaireActivity_hx.this) {
                    @Override
                    public void onNext(Questionnaire questionnaire) {
                        // The loading dialog is closed before the screen finishes.
                        closeLoadingDialog();
                        ToastUtil.showToast("添加问题成功");
                        // Each screen is called only when its static instance is set, that is,
                        // while it is alive.
                        if (QuestionnaireSettingActivity_hx.instance != null) {
                            QuestionnaireSettingActivity_hx.instance.refresh();
                        }
                        if (CreateActivityActivity_hx.instance != null) {
                            CreateActivityActivity_hx.instance.getActivityDetail();
                        }
                        finish();
                    }
                });
    }
}
