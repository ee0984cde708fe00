/*
 * Shows a paged list of the logged-in employee's dividend notifications for one chosen month, plus
 * a ranking line that opens the ranking screen for that month. The selected year and month live
 * both in this activity's fields and in the presenter: initData and the title bar's date picker
 * write both copies, and the presenter reads its copy whenever the list asks for a page. Each page
 * response also carries the user's rank, which the presenter hands back through showSort to
 * rewrite tvRanking. Opening the screen also zeroes this user's stored unread count.
 */
package com.hg.housekeeper.module.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Notification.NotifyEntity;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalNotifyEmpPresenter.class)
public class PersonalNotifyEmpActivity extends BaseListActivity<NotifyEntity, PersonalNotifyEmpPresenter> {


    /**
     * Text line for the user's rank; showSort rewrites it and a click on it opens the ranking
     * screen.
     */
    private TextView tvRanking;
    /**
     * Mirrors of the presenter's year and month (month 1-based) so the ranking screen can be
     * opened with the month currently shown.
     */
    private int curSelectYear;
    private int curSelectMonth;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("员工分红通知")
                .setRightText(TimeUtils.getNowTimeString("yyyy年MM月"))
                .setOnRightClickListener(view -> {
                    // The picker hides its day column, so only a year and a month can be chosen.
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(millis -> {
                                String strDate = TimeUtils.millis2String(millis, "yyyy年MM月");
                                ((TextView) view).setText(strDate);

                                // Parsing depends on the fixed "yyyy年MM月" layout: chars 0–3 are
                                // the year, index 4 is 年, and chars 5–6 are the month, so "07"
                                // parses to 7. Changing the pattern breaks these indices.
                                curSelectYear = Integer.parseInt(strDate.substring(0, 4));
                                curSelectMonth = Integer.parseInt(strDate.substring(5, 7));

                                // The presenter must get the new values before the refresh, or the
                                // reload would fetch the old month.
                                getPresenter().setYear(curSelectYear);
                                getPresenter().setMonth(curSelectMonth);

                                // Reloading also makes the presenter report the rank again, so
                                // tvRanking follows the new month.
                                requestRefreshData(true);
                            })
                            .setTitle("请选择日期")
                            .buildLimitDatePicker()
                            .setDayGone()
                            .show();
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_notification;
    }

    @Override
    protected void initView() {
        tvRanking = (TextView) findViewById(R.id.tvRanking);
        // Clears the unread counter of this user's dividend notifications
        String key = "sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
        // The key joins a fixed prefix with the decrypted user ID, so each account on the device
        // keeps its own counter.
        SPHelp.setAppParam(key, 0);
    }

    @Override
    protected void initData() {
        // Uses "yyyy-MM", not the picker's pattern, so the month is everything after index 5. The
        // title's right text shows the same current month, so the list, the title and the fields
        // start in agreement.
        String time = TimeUtils.getNowTimeString("yyyy-MM");
        curSelectYear = Integer.parseInt(time.substring(0, 4));
        curSelectMonth = Integer.parseInt(time.substring(5));

        getPresenter().setYear(curSelectYear);
        getPresenter().setMonth(curSelectMonth);
    }

    @Override
    protected void setListener() {
        ClickView(tvRanking)
                .subscribe(v -> {
                    // Passes the activity's copy of the year and month, which matches what the
                    // presenter last fetched.
                    PersonalNotifyEmpRankingActivity.startActivity(PersonalNotifyEmpActivity.this, curSelectYear, curSelectMonth);
                });
    }


    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findViewById(R.id.listViewStub);
    }


    @Override
    public RecyclerView.Adapter getListAdapter(List<NotifyEntity> dataList) {
        return new CommonAdapter<NotifyEntity>(this, R.layout.item_notification, dataList){
            @Override
            protected void convert(ViewHolder holder, NotifyEntity data, int pos) {
                // Assumes a "yyyy-MM-dd HH:mm…" string: chars 0–9 are the date and 11–15 are
                // HH:mm. If the date equals today's, it shows today plus HH:mm. "Yesterday" is
                // chosen only when the year-month matches and today's day minus the item's day is
                // 1 (e.g. 15 − 14 = 1). Otherwise substring(5, 16) gives "MM-dd HH:mm".
                String time = data.mInformCreateTime;
                String curTime = TimeUtils.getNowTimeString("yyyy-MM-dd");

                // Shows "today"/"yesterday" with the time, otherwise month, day and time
                if (time.substring(0, 10).equals(curTime)) {
                    time = "今天 " + time.substring(11, 16);
                } else if (time.substring(0, 7).equals(curTime.substring(0, 7))
                        && Integer.parseInt(curTime.substring(8))
                        - Integer.parseInt(time.substring(8, 10)) == 1){
                    time = "昨天 " + time.substring(11, 16);
                } else {
                    time = time.substring(5, 16);
                }
                holder.setText(R.id.tvOrderNumber, "单号：" +data.mOrderID);
                holder.setText(R.id.tvDateTime, time);

                // Both amounts share one TextView; the run of spaces keeps them apart on one line.
                holder.setText(R.id.tvParticipation, "本单分红：¥" + NumberUtils.priceFormat(data.mSingleAmount)
                        + "       本月分红：" + NumberUtils.priceFormat(data.mMonthAmount));
                holder.setText(R.id.tvCarCode, "车牌：" + data.mCarCode);
                holder.setText(R.id.tvCustomer, "客户：" + data.mName);
                holder.setText(R.id.tvCustomerManager, "客户经理：" + data.mRealName.trim());

                // Tapping any notification opens the same month's ranking; the listener ignores
                // which item was clicked.
                setOnItemClickListener((view, holder1, position) -> {
                    PersonalNotifyEmpRankingActivity.startActivity(PersonalNotifyEmpActivity.this, curSelectYear, curSelectMonth);

                });
            }
        };
    }


    /**
     * A rank of 0 means the user did not take part, so the label shows 未参与 instead of a number;
     * rank 3 shows "…（个人排名：3）".
     */
    public void showSort(int sort) {
        tvRanking.setText("本月分红排名（个人排名："
                + (sort == 0 ? "未参与" : sort)
                + "）");
    }
}
