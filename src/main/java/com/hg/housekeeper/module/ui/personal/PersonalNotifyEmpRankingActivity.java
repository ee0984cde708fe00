/*
 * Lists employees' dividend amounts for one month, with each row's progress bar scaled to the top
 * amount held by the presenter. The year and month come in as intent extras through startActivity,
 * fall back to the current month in getExtra, and are stored in the presenter. The title reads
 * them back from there, and its picker can change them and reload. Rows are numbered by their list
 * position, and the logged-in user's own row is tagged.
 */
package com.hg.housekeeper.module.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.ParticipationRanking.RankingEntity;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalNotifyEmpRankingPresenter.class)
public class PersonalNotifyEmpRankingActivity extends BaseListActivity<RankingEntity, PersonalNotifyEmpRankingPresenter> {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);

        // Reads the values getExtra put into the presenter; until they are set, both presenter
        // fields are still 0. The month is not zero-padded here (7 shows "7月"), while a picked
        // month shows "07月".
        String dateTime = getPresenter().getYear() + "年"
                + getPresenter().getMonth() + "月";
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("本月分红排行")
                .setRightText(dateTime)
                .setOnRightClickListener(view -> {
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(millis -> {
                                String strDate = TimeUtils.millis2String(millis, "yyyy年MM月");
                                ((TextView) view).setText(strDate);
                                // Same fixed-index parsing as the notification screen: chars 0–3
                                // are the year and 5–6 the month.
                                getPresenter().setYear(Integer.parseInt(strDate.substring(0, 4)));
                                getPresenter().setMonth(Integer.parseInt(strDate.substring(5, 7)));

                                requestRefreshData(true);
                            })
                            .setTitle("请选择日期")
                            .buildLimitDatePicker()
                            .setDayGone()
                            .show();
                });
    }



    @Override
    public void getExtra() {
        // Defaults used when the screen is started without extras; "yyyy-MM" puts the month after
        // index 5.
        String time = TimeUtils.getNowTimeString("yyyy-MM");
        int defaultYear = Integer.parseInt(time.substring(0, 4));
        int defaultMonth = Integer.parseInt(time.substring(5));

        Intent i = getIntent();
        // The "year" and "month" keys must match the ones startActivity writes; getIntExtra
        // returns the default when a key is absent.
        getPresenter().setYear( i.getIntExtra("year", defaultYear));
        getPresenter().setMonth(i.getIntExtra("month", defaultMonth));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_notification_ranking;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }




    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<RankingEntity> dataList) {
        return new CommonAdapter<RankingEntity>(this, R.layout.item_notification_ranking, dataList){

            @Override
            protected void convert(ViewHolder holder, RankingEntity data, int pos) {
                // The rank number comes from the adapter position, not from a field, so index 0
                // shows "1." and the order is whatever the list data holds.
                holder.setText(R.id.tvName, (pos + 1) + "." + data.mEmployeeName);

                // Marks the logged-in user's own entry
                String loginUserID = UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                // The numeric employee ID is turned into a string so it can be compared with the
                // decrypted login ID string.
                if (String.valueOf(data.mEmployeeID).equals(loginUserID)) {
                    holder.setVisible(R.id.tvTag, true);
                } else {
                    // Hiding the tag explicitly matters because RecyclerView reuses holders, and a
                    // recycled row could otherwise keep a tag shown for another employee.
                    holder.setVisible(R.id.tvTag, false);
                }

                holder.setText(R.id.tvMoney, "分红：" +NumberUtils.priceFormat(data.mTiChengAmount) + "元");
                // Both max and progress are cast to int, which drops fractions: with maxMoney
                // 1234.56 and a row of 617.9, the bar gets 617 of 1234, about half full.
                holder.setMax(R.id.progressBar,  (int) getPresenter().maxMoney);
                holder.setProgress(R.id.progressBar, (int)data.mTiChengAmount);
            }
        };
    }


    /**
     * Packs the year and month under the keys getExtra reads back, then starts the screen from the
     * given context.
     */
    public static void startActivity(Context context, int year, int month) {
        Intent intent = new Intent(context, PersonalNotifyEmpRankingActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

}
