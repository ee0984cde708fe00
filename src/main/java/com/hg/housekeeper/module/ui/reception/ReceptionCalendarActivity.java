/*
 * Lets the user pick a date range on a vertical calendar and returns it as the "bTime" start and
 * "eTime" end extras. Each range choice sets the result again, so the latest one is returned when
 * the confirm button closes the screen.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.view.View;

import com.hg.housekeeper.R;
import com.maning.calendarlibrary.MNCalendarVertical;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ReceptionCalendarActivity extends BaseActivity {
    private MNCalendarVertical mCalendar;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("选择时间")
                .setRightText("确认")
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        mCalendar = (MNCalendarVertical) findViewById(R.id.calendar);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // With no range chosen, no result is set here before finish.
        mCalendar.setOnCalendarRangeChooseListener((startDate, endDate) ->
                setResult(RESULT_OK, new Intent()
                        .putExtra("bTime", startDate)
                        .putExtra("eTime", endDate)));
    }
}
