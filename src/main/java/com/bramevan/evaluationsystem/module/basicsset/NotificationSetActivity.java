/*
 * Lets the user choose between real-time evaluation reminders and scheduled reminders at two whole
 * hours. On start it asks the presenter to load the configuration. The presenter stores the loaded
 * EvaluateRemind and calls showConfig, which parses its values string in the form
 * mode|hour1|hour2. Save rewrites values on that same presenter-held object and then calls
 * requestSet, and the presenter sends the object's fields. isSelectRealTime records the mode
 * currently shown.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.bramevan.evaluationsystem.widget.dialog.HourMinuteSelectionDialog;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.TimeUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(NotificationSetPresenter.class)
public class NotificationSetActivity extends BaseActivity_evl<NotificationSetPresenter> {
    private ImageView ivSelectRealTime;
    private ImageView ivSelectScheduleTime;
    private TextView tvTime1;
    private TextView tvTime2;

    /**
     * Set to true by selectRealTime and false by selectScheduleTime, and read by save to build the
     * values string. It stays false until showConfig or a tap picks a mode.
     */
    private boolean isSelectRealTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_set;
    }

    @Override
    protected void initView() {
        ivSelectRealTime = findView(R.id.ivSelectRealTime);
        ivSelectScheduleTime = findView(R.id.ivSelectScheduleTime);
        tvTime1 = findView(R.id.tvTime1);
        tvTime2 = findView(R.id.tvTime2);
    }

    @Override
    protected void initData() {
        getPresenter().requestGet();
    }

    /**
     * The presenter calls this once the load succeeds. The split argument is a regex, so "|" is
     * escaped to match literally. For example, "1|9|18" selects scheduled mode and shows "09:00"
     * and "18:00". A first field of "0" selects real-time mode, and both labels show the current
     * hour, so 14:37 gives "14:00". Any other first field takes the scheduled branch and needs two
     * more parts that parse as integers.
     */
    public void showConfig(){
        String str = getPresenter().getEvaluateRemind().values;
        String[] configArray = str.split("\\|");
        if(configArray[0].equals("0")){
            selectRealTime();
            String time = TimeUtils.getNowTimeString("HH:");
            tvTime1.setText(time +"00");
            tvTime2.setText(time +"00");
        }else {
            selectScheduleTime();
            tvTime1.setText(numToTimeFormat(Integer.parseInt(configArray[1])));
            tvTime2.setText(numToTimeFormat(Integer.parseInt(configArray[2])));
        }
    }

    /**
     * Formats a whole hour with a leading zero below 10: 7 gives "07:00" and 18 gives "18:00".
     * Minutes are always "00".
     */
    private String numToTimeFormat(int num){
        String str = "";
        if(num < 10){
            str = "0" +num +":00";
        }else {
            str = num +":00";
        }
        return str;
    }

    @Override
    protected void setListener() {

        ClickView(R.id.ivBack).subscribe(view -> {
            finish();
        });

        ClickView(R.id.rlRealTime).subscribe(view -> {
            selectRealTime();
        });
        ClickView(R.id.rlScheduleTime).subscribe(view -> {
            selectScheduleTime();
        });

        // Picking a time only changes the label text. Save later takes the part before the first
        // ":" as the hour and drops the rest.
        ClickView(tvTime1).subscribe(view -> {
            HourMinuteSelectionDialog.show(this, new HourMinuteSelectionDialog.OnItemSelectListener() {
                @Override
                public void select(String value) {
                    tvTime1.setText(value);
                }
            });
        });
        ClickView(tvTime2).subscribe(view -> {
            HourMinuteSelectionDialog.show(this, new HourMinuteSelectionDialog.OnItemSelectListener() {
                @Override
                public void select(String value) {
                    tvTime2.setText(value);
                }
            });
        });

        ClickView(R.id.tvSave).subscribe(view -> {
            // Save does nothing until the load has set evaluateRemind.
            if(getPresenter().getEvaluateRemind() != null){
                if(isSelectRealTime){
                    // Real-time mode stores zero for both hours.
                    getPresenter().getEvaluateRemind().values = "0|0|0";

                }else {
                    String time1 = tvTime1.getText().toString();
                    String time2 = tvTime2.getText().toString();
                    // For example, "09:00" and "18:00" give "1|9|18". parseInt drops the leading
                    // zero, and the minutes are discarded.
                    getPresenter().getEvaluateRemind().values = "1|" +Integer.parseInt(time1.split(":")[0])
                            +"|" +Integer.parseInt(time2.split(":")[0]);
                }
                getPresenter().requestSet();
            }
        });
    }

    private void selectRealTime(){
        ivSelectRealTime.setImageResource(R.drawable.ic_select);
        ivSelectScheduleTime.setImageResource(R.drawable.ic_not_select);
        // The time labels are disabled in real-time mode and enabled again by selectScheduleTime.
        tvTime1.setEnabled(false);
        tvTime2.setEnabled(false);
        isSelectRealTime = true;
    }

    private void selectScheduleTime(){
        ivSelectRealTime.setImageResource(R.drawable.ic_not_select);
        ivSelectScheduleTime.setImageResource(R.drawable.ic_select);
        tvTime1.setEnabled(true);
        tvTime2.setEnabled(true);
        isSelectRealTime = false;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
