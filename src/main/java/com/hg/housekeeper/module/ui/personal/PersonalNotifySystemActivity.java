/*
 * Shows system messages for one chosen day, newest data fetched by the presenter for the year,
 * month and day it holds. The title shows the chosen day, and its picker sets all three values in
 * the presenter and reloads. Each row shows a relative time, a title and content, and opens a web
 * page when the message has a URL. Opening the screen zeroes this user's unread count, and a
 * decoration adds spacing under each row.
 */
package com.hg.housekeeper.module.ui.personal;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.NotifySystem.InformListBean;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.web.SimpleWebActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalNotifySystemPresenter.class)
public class PersonalNotifySystemActivity extends BaseListActivity<InformListBean, PersonalNotifySystemPresenter> {


    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("系统消息")
                .setRightText(TimeUtils.getNowTimeString("yyyy年MM月dd日"))
                .setOnRightClickListener(view -> {
                    // Unlike the dividend screens, this picker keeps its day column, since
                    // messages are fetched per day.
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(millis -> {
                                String strDate = TimeUtils.millis2String(millis, "yyyy年MM月dd日");
                                ((TextView) view).setText(strDate);
                                // Reads the fields through Calendar rather than parsing the
                                // formatted text. Calendar.MONTH is 0-based, hence the +1.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(millis);
                                getPresenter().setYear(calendar.get(Calendar.YEAR));
                                getPresenter().setMonth(calendar.get(Calendar.MONTH) + 1);
                                getPresenter().setDay(calendar.get(Calendar.DAY_OF_MONTH));

                                requestRefreshData(true);
                            })
                            .setTitle("请选择日期")
                            .buildLimitDatePicker()
                            .show();
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Clears the unread counter of this user's system messages
        String key = "sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
        // The key joins a fixed prefix with the decrypted user ID, so each account keeps a
        // separate counter.
        SPHelp.setAppParam(key, 0);
    }

    @Override
    protected void setListener() {

    }



    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<InformListBean> dataList) {
        return new CommonAdapter<InformListBean>(this, R.layout.item_personal_notitysystem, dataList) {
            @Override
            protected void convert(ViewHolder holder, InformListBean data, int position) {
                // mCreateTime is in seconds; multiplying by 1000L keeps the arithmetic in long, so
                // large second counts don't overflow int.
                holder.setText(R.id.tvTime, formatTime(data.mCreateTime * 1000L));
                holder.setText(R.id.tvTitle, data.mXWTitle);
                holder.setText(R.id.tvContent, data.mXWContent);

                // The click covers the whole row; rows whose URL is null or empty do nothing when
                // tapped.
                holder.getConvertView().setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(data.mXWUrl)) {
                        LaunchUtil.launchActivity(PersonalNotifySystemActivity.this, SimpleWebActivity.class,
                                SimpleWebActivity.buildBundle(data.mXWUrl, data.mXWTitle));
                    }
                });
            }
        };
    }


    private String formatTime(long millis) {
        // Start of the current day in the device's local time zone
        long wee = TimeUtils.startOfDay(Calendar.getInstance()).getTimeInMillis();
        // %tR formats the time as 24-hour HH:mm. Times at or after the start of today, including
        // future ones, count as today.
        if (millis >= wee) {
            return String.format("今天%tR", millis);
        } else if (millis >= wee - 86400000L) {
            return String.format("昨天%tR", millis);
        } else {
            // Anything older shows the full date and time.
            return TimeUtils.millis2String(millis, "yyyy-MM-dd HH:mm");
        }
    }

    @Override
    protected void initListGroup() {
        // Adds a bottom gap under every row; this replaces any list setup the base class would do
        // in initListGroup.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // AutoUtils scales the design value 20 to a pixel height for the current screen.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }


}
