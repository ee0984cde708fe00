/*
 * Lists settled work orders, paged through DataManager by the presenter and filtered by a search
 * keyword and a date range. Typing in the search box is debounced and then triggers a refresh. The
 * time label opens a calendar screen; the chosen range is formatted, shown, and stored in the
 * presenter before a refresh. Tapping a row asks the presenter for the order detail, which calls
 * back getDetailSuccess to open the bill preview. A title-bar menu jumps to the pending-order list
 * or the home screen, and every resume calls ReceptionManager's newInstance.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.SettledOrderInfo;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionSettledPresenter.class)
public class ReceptionSettledActivity extends BaseListActivity<SettledOrderInfo, ReceptionSettledPresenter>
{
    /**
     * This is the only request code used here; onActivityResult matches it to the calendar launch.
     */
    private static final int REQUEST_CODE_CALENDAR = 0x001;

    private EditText edtSearch;
    private TextView tvSearch;
    private TextView tvTime;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // super is not called, so the whole title bar is configured here.
        titleBarBuild.config(ImageTitleBar.class)
                     .setLeftImage(R.drawable.ic_back_black)
                     .setBackground(R.color.white)
                     .setTitle("已结算工单")
                     .setTitleColor(R.color.black)
                     .setRightImage(R.drawable.ic_dot_menu)
                     .setOnRightClickListener(view -> {
                         // The popup menu is inflated and built again on each tap of the right
                         // image.
                         View rootView = LayoutInflater.from(this)
                                                       .inflate(R.layout.ppw_reception_settledmenu, null);
                         // The popup is 483 percent-width units wide, and its height wraps its
                         // content.
                         CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(rootView)
                                                                                                       .size(AutoUtils.getPercentWidthSize(483), ViewGroup.LayoutParams.WRAP_CONTENT)
                                                                                                       .setAnimationStyle(R.style.ppw_anim_style)
                                                                                                       .create();

                         rootView.findViewById(R.id.tvPending)
                                 .setOnClickListener(view1 -> {
                                     // With FLAG_ACTIVITY_CLEAR_TOP, if the pending-order activity
                                     // is already in the task, the activities above it are closed.
                                     // The popup is dismissed, but this activity is not finished
                                     // here.
                                     LaunchUtil.launchActivityWithFlag(ReceptionSettledActivity.this, ReceptionPendingOrderActivity.class,
                                             Intent.FLAG_ACTIVITY_CLEAR_TOP, null);

                                     customPopWindow.dismiss();
                                 });

                         rootView.findViewById(R.id.tvHome)
                                 .setOnClickListener(view1 -> {
                                     LaunchUtil.launchActivityWithFlag(ReceptionSettledActivity.this, MainActivity.class, Intent
                                             .FLAG_ACTIVITY_CLEAR_TOP, null);
                                     // Unlike the pending-order item, this one also finishes this
                                     // activity.
                                     finish();
                                 });

                         // The negative x offset places the popup 380 percent-width units to the
                         // left of the anchor's left edge.
                         customPopWindow.showAsDropDown(view, -AutoUtils.getPercentWidthSize(380), 0);
                     });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the bill preview, not only on first
        // start.
        ReceptionManager.getInstance()
                        .newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_settled;
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    @Override
    protected void initData() {
        // The label starts with the presenter's default range, which
        // ReceptionSettledPresenter.onCreate sets to the first of the month through today.
        StringBuilder builder = new StringBuilder(getPresenter().getBTime()).append(" 至 ")
                                                                            .append(getPresenter().getETime());
        tvTime.setText(builder.toString());
    }

    @Override
    protected void setListener() {
        // skip(1) drops the value textChanges emits on subscribe, so no refresh runs at startup.
        // debounce waits 500 ms after the last change. It emits on another scheduler, so observeOn
        // brings the result back to the main thread, and bindUntilEvent ends the stream on
        // destroy.
        RxTextView.textChanges(edtSearch)
                  .skip(1)
                  .debounce(500, TimeUnit.MILLISECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(bindUntilEvent(ActivityEvent.DESTROY))
                  .subscribe(charSequence -> {
                      getPresenter().setKeyword(charSequence.toString());
                      requestRefreshData(true);
                  });

        // The search button refreshes with the keyword last stored by the text watcher; it does
        // not read the box itself.
        ClickView(tvSearch).subscribe(aVoid -> {
            requestRefreshData(true);
            KeyboardUtils.hideSoftInput(ReceptionSettledActivity.this);
        });

        ClickView(tvTime).subscribe(aVoid -> {
            LaunchUtil.launchActivity(ReceptionSettledActivity.this, ReceptionCalendarActivity.class, null,
                    REQUEST_CODE_CALENDAR);
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<SettledOrderInfo> dataList) {
        return new CommonAdapter<SettledOrderInfo>(this, R.layout.item_reception_settledorder, dataList) {
            @Override
            protected void convert(ViewHolder holder, SettledOrderInfo data, int position) {
                // The order number and price get fixed prefixes, and the price goes through
                // NumberUtils.priceFormat.
                holder.setText(R.id.tvNO, "工单号:" + data.mOrderID);
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(data.mReceivable));
                holder.setText(R.id.tvCustomerName, TextUtils.isEmpty(data.mName) ? "" : data.mName);
                // The " | " separator appears only when both name and mobile are non-empty. With
                // name N and mobile M the two views read "N" and " | M"; with no name the mobile
                // view reads just "M".
                holder.setText(R.id.tvMobile, new StringBuilder(!TextUtils.isEmpty(data.mMobile) && !TextUtils.isEmpty(data.mName) ? " | "
                        : "").append(TextUtils.isEmpty(data.mMobile) ? "" : data.mMobile)
                                                                              .toString());
                // Same rule for plate and car type: "plate | type" when both are present, one of
                // them alone when only one is present, or an empty string.
                holder.setText(R.id.tvCarInfo, new StringBuilder().append(TextUtils.isEmpty(data.mCarCode) ? "" : data.mCarCode)
                                                                  .append(!TextUtils.isEmpty(data.mCarType) && !TextUtils.isEmpty(data.mCarCode) ? " | "
                                                                          : "")
                                                                  .append(TextUtils.isEmpty(data.mCarType) ? "" : data.mCarType)
                                                                  .toString());
                holder.setText(R.id.tvTime, "结算时间:" + data.mSettleDate);
                // The SA label appears only when mPickuppeople is non-empty; otherwise the view is
                // empty.
                holder.setText(R.id.tvSA, TextUtils.isEmpty(data.mPickuppeople) ? "" : "SA:" + data.mPickuppeople);
                // Tapping a row starts the detail request; its result arrives through
                // getDetailSuccess.
                holder.getConvertView()
                      .setOnClickListener(view -> getPresenter().requestOrderDetail(data.mOrderID));
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Adds a top gap of 43 percent-height units above every item, including the first.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == RESULT_OK) {
            // The calendar returns Date extras "bTime" and "eTime". Both are formatted as
            // yyyy-MM-dd, the same format as the presenter's defaults, before going to the label
            // and the query.
            Date    bTime = (Date) data.getSerializableExtra("bTime");
            Date    eTime = (Date) data.getSerializableExtra("eTime");
            String bTimeStr = TimeUtils.date2String(bTime, "yyyy-MM-dd");
            String eTimeStr = TimeUtils.date2String(eTime, "yyyy-MM-dd");
            StringBuilder builder    = new StringBuilder(bTimeStr).append(" 至 ")
                                                                  .append(eTimeStr);
            tvTime.setText(builder.toString());

            getPresenter().setBTime(bTimeStr);
            getPresenter().setETime(eTimeStr);

            // The refresh runs after the presenter holds the new range, so the query uses it.
            requestRefreshData(true);
        }
    }

    /**
     * The preview is launched with no extras, so billInfo is not handed to it here.
     */
    public void getDetailSuccess(BillInfo billInfo) {
        LaunchUtil.launchActivity(this, ReceptionBillPreviewActivity.class);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Places the layout below the title bar, with a white status bar that matches the white
        // title background.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                                   .setStatusBarColor(R.color.white);
    }
}
