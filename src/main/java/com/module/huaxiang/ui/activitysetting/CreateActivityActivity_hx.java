/*
 * Edits an activity's name, period and remarks and saves them, in create mode while id is null and
 * in change mode once it holds a server id. After the first save the returned id is kept, so later
 * saves go to the same activity and the settings entries appear. getActivityDetail reloads the
 * fields from the server; it runs at start and is also called by the child screens through the
 * static instance. Each successful save also asks the activity list, if alive, to refresh.
 */
package com.module.huaxiang.ui.activitysetting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.LoadingSubscriber;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

import nucleus.factory.RequiresPresenter;

/**
 * Creates an activity (no "id" extra) or changes one: name, period and remarks, saved together.
 * Once the activity exists, its awards, questionnaire and prize records can be opened from here.
 */
@RequiresPresenter(CreateActivityPresenter_hx.class)
public class CreateActivityActivity_hx extends BaseActivity<CreateActivityPresenter_hx> {

    /**
     * Set while the screen is alive; the questionnaire and prize record screens opened from here
     * call getActivityDetail through it after a change.
     */
    public static CreateActivityActivity_hx instance;

    /**
     * Null in create mode; set from the extra or from the first save's result, and passed on to
     * every child screen.
     */
    private String id;
    private EditText etName, etRemarks;
    private TextView tvBegin, tvEnd, tvSettingTip;
    private View llSettings;

    @Override
    public void getExtra() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_create_activity_hx);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_activity_hx;
    }

    @Override
    protected void initView() {
        // Set before anything can call in, and cleared in onDestroy.
        instance = this;
        etName = (EditText) findViewById(R.id.et_name_hx);
        etRemarks = (EditText) findViewById(R.id.et_remarks_hx);
        tvBegin = (TextView) findViewById(R.id.tv_begin_hx);
        tvEnd = (TextView) findViewById(R.id.tv_end_hx);
        tvSettingTip = (TextView) findViewById(R.id.tv_setting_tip_hx);
        llSettings = findViewById(R.id.ll_settings_hx);
    }

    @Override
    protected void initData() {
        // Visibility is set before the load, so the entries match the mode at once instead of
        // after the reply.
        showSettings();
        getActivityDetail();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tv_begin_hx).subscribe(aVoid -> pickDate(tvBegin));
        ClickView(R.id.tv_end_hx).subscribe(aVoid -> pickDate(tvEnd));
        ClickView(R.id.bt_save).subscribe(aVoid -> save());
        ClickView(R.id.tv_award_setting_hx).subscribe(aVoid ->
                startActivity(new Intent(this, AwardSettingActivity_hx.class).putExtra("id", id)));
        ClickView(R.id.tv_questionnaire_setting_hx).subscribe(aVoid ->
                startActivity(new Intent(this, QuestionnaireSettingActivity_hx.class).putExtra("id", id)));
        ClickView(R.id.tv_award_record_hx).subscribe(aVoid ->
                startActivity(new Intent(this, AwardRecordActivity_hx.class).putExtra("id", id)));
    }

    /**
     * The award, questionnaire and record entries need a saved activity.
     */
    private void showSettings() {
        // The entries and the tip are shown in turn, never together.
        llSettings.setVisibility(id == null ? View.GONE : View.VISIBLE);
        tvSettingTip.setVisibility(id == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the activity again and shows it; does nothing before the activity is saved.
     */
    public void getActivityDetail() {
        // In create mode there is nothing on the server yet, so child screens calling in before
        // the first save cause no request.
        if (id == null) {
            return;
        }
        RetrofitDao_hx.getInstance().getApiService()
                .getActivityDetail(id)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Activity_hx>() {
                    @Override
                    public void onNext(Activity_hx activity) {
                        // A null result leaves the fields as they are.
                        if (activity != null) {
                            setData(activity);
                        }
                    }
                });
    }

    private void setData(Activity_hx activity) {
        etName.setText(activity.name);
        // Dates are cut to the day so pickDate can read them back and save can compare them as
        // text.
        tvBegin.setText(day(activity.beginDate));
        tvEnd.setText(day(activity.endDate));
        etRemarks.setText(activity.remarks);
    }

    /**
     * A value shaped like yyyy-MM-dd HH:mm:ss becomes its first 10 characters; null and values of
     * 10 characters or fewer pass through unchanged.
     */
    private static String day(String date) {
        return date != null && date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * Shows a date picker starting at the field's date (or today) and writes the pick as yyyy-MM-dd.
     */
    private void pickDate(TextView target) {
        Calendar calendar = Calendar.getInstance();
        String current = target.getText().toString();
        // Only text of the exact yyyy-MM-dd shape is parsed; anything else, such as an empty
        // field, leaves the picker at today. Calendar months start at 0, so month text "05" is set
        // as 4.
        if (current.matches("\\d{4}-\\d{2}-\\d{2}")) {
            calendar.set(Integer.parseInt(current.substring(0, 4)),
                    Integer.parseInt(current.substring(5, 7)) - 1,
                    Integer.parseInt(current.substring(8, 10)));
        }
        // The picker's month is 0-based, hence the +1 when writing; with year 2000, month index 2
        // and day 7 the field reads "2000-03-07", the zero padding keeping the fixed yyyy-MM-dd
        // width.
        new DatePickerDialog(this,
                (view, year, month, dayOfMonth) ->
                        target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String begin = tvBegin.getText().toString();
        String end = tvEnd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入活动名称");
            return;
        }
        // Both dates must be picked, or loaded, before a save.
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            ToastUtil.showToast("请选择活动时间");
            return;
        }
        // Both dates are yyyy-MM-dd, so text order is date order.
        if (begin.compareTo(end) > 0) {
            // Equal dates compare as 0 and pass, so a one-day activity is allowed.
            ToastUtil.showToast("结束时间不能早于开始时间");
            return;
        }
        // A null id asks for a new activity, a set id for a change to that one; the remarks are
        // sent trimmed.
        RetrofitDao_hx.getInstance().getApiService()
                .saveActivity(id, name, begin, end, etRemarks.getText().toString().trim())
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoadingSubscriber<Activity_hx>(CreateActivityActivity_hx.this) {
                    @Override
                    public void onNext(Activity_hx activity) {
                        ToastUtil.showToast("保存成功");
                        // The returned id is kept so the next save changes this activity instead
                        // of creating another; a reply without an id leaves id and the fields
                        // unchanged.
                        if (activity != null && activity.id != null) {
                            id = activity.id;
                            setData(activity);
                        }
                        // Shows the settings entries now that an id may exist.
                        showSettings();
                        if (ActivityListActivity_hx.instance != null) {
                            ActivityListActivity_hx.instance.refresh();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so child screens stop calling into this one.
        instance = null;
        super.onDestroy();
    }
}
