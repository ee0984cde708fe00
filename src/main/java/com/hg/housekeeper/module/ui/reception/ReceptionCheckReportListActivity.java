/*
 * Lists check reports filtered by a search keyword and a date range, all held in the presenter.
 * The list refreshes on every onResume, after the search text settles, when the search button is
 * clicked, and after a date range returns from the calendar screen. Tapping a row fetches that
 * customer's bill info. It then seeds ReceptionManager with the order id and that info, and
 * finally opens the single-report screen. Tapping the name opens a chat only when the report has a
 * WeChat nickname.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CheckReportInfo;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionCheckReportListPresenter.class)
public class ReceptionCheckReportListActivity extends BaseListActivity<CheckReportInfo, ReceptionCheckReportListPresenter> {
    /**
     * Request code for the calendar screen. onActivityResult matches it to accept the returned
     * date range.
     */
    private static final int REQUEST_CODE_CALENDAR = 1;

    private TextView tvTime;
    private EditText edtSearch;
    private TextView tvSearch;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle("检查报告列表");
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume also reloads the list after returning from the single-report
        // or chat screens.
        super.onResume();
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CheckReportInfo> dataList) {
        return new CommonAdapter<CheckReportInfo>(this, R.layout.item_reception_checkreport, dataList) {
            @Override
            protected void convert(ViewHolder holder, CheckReportInfo data, int position) {
                // TextUtils.isEmpty also covers null, so a missing field shows the label followed
                // by nothing. Plain concatenation would instead print "单号:null".
                holder.setText(R.id.tvNO, "单号:" + (TextUtils.isEmpty(data.mOrderId) ? "" : data.mOrderId));
                holder.setText(R.id.tvName, "客户姓名:" + (TextUtils.isEmpty(data.mName) ? "" : data.mName));
                // The chat icon goes at the right end of the name, and only when mOpenId is
                // non-empty.
                holder.<TextView>getView(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        TextUtils.isEmpty(data.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_reception_check_report_chat), null);
                holder.setText(R.id.tvMobile, "客户手机号:" + (TextUtils.isEmpty(data.mMobile) ? "" : data.mMobile));
                holder.setText(R.id.tvCarCode, "车牌:" + (TextUtils.isEmpty(data.mCarCode) ? "" : data.mCarCode));
                holder.setText(R.id.tvCheckName, "检查人:" + (TextUtils.isEmpty(data.mRealName) ? "" : data.mRealName));
                holder.setText(R.id.tvCheckTypeName, "检查类型:" + (TextUtils.isEmpty(data.mCheckTypeName) ? "" : data.mCheckTypeName));
                // Clicking the whole row shows a loading dialog, then requests the customer's bill
                // info by mCustomerId.
                holder.getConvertView().setOnClickListener(view -> {
                    showLoadingDialog();
                    // bindUntilEvent(DESTROY) drops the result if the activity is destroyed before
                    // the request finishes.
                    getPresenter().getBillCustomerInfoById(data.mCustomerId)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(billCustomerInfo -> {
                                closeLoadingDialog();
                                // The manager is set up for this order first, then given the
                                // fetched customer info, and only then is the screen launched.
                                ReceptionManager.getInstance().newInstance(data.mOrderId);
                                ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);

                                LaunchUtil.launchActivity(ReceptionCheckReportListActivity.this, ReceptionReportSingleActivity.class);
                            }, throwable -> {
                                // The dialog is closed on failure as well, so it does not stay on
                                // screen.
                                closeLoadingDialog();
                                showError(throwable);
                            });
                });
                // This listener is on the name only. It checks mNickName and shows a toast when
                // the nickname is empty.
                holder.setOnClickListener(R.id.tvName, view -> {
                    if (TextUtils.isEmpty(data.mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                    } else {
                        // Builds the chat partner from this report's customer fields.
                        Conversation conversation = new Conversation();
                        conversation.mUserName = data.mName;
                        conversation.mUserNickName = data.mNickName;
                        conversation.mCustomerId = data.mCustomerId;
                        conversation.mUserCarNO = data.mCarCode;
                        conversation.mUserAvatar = data.mHeadImgUrl;
                        conversation.mOpenId = data.mOpenId;
                        LaunchUtil.launchActivity(ReceptionCheckReportListActivity.this, ChatActivity.class, ChatActivity.buildBundle(0, conversation));
                    }
                });
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a top gap to every item. The 43 is scaled to the screen height by
                // AutoUtils.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_checkreport_list;
    }

    @Override
    protected void initView() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
    }

    @Override
    protected void initData() {
        // Shows the presenter's initial range, from the first day of the current month to today,
        // in the form "yyyy-MM-01 至 yyyy-MM-dd".
        StringBuilder builder = new StringBuilder(getPresenter().getBTime())
                .append(" 至 ")
                .append(getPresenter().getETime());
        tvTime.setText(builder.toString());
    }

    @Override
    protected void setListener() {
        // RxTextView emits the current text as soon as it is subscribed. skip(1) drops that
        // emission so no extra refresh happens at start. With debounce, typing "abc" quickly leads
        // to one refresh 500 ms after the last key. observeOn is needed because debounce emits on
        // a background scheduler.
        RxTextView.textChanges(edtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(charSequence -> {
                    getPresenter().setKeyword(charSequence.toString());
                    requestRefreshData(true);
                });

        ClickView(tvSearch)
                .subscribe(aVoid -> {
                    // Refreshes with the keyword last stored by the text watcher. Text typed
                    // within the last 500 ms has not reached the presenter yet.
                    requestRefreshData(true);
                });

        ClickView(tvTime)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, ReceptionCalendarActivity.class, null, REQUEST_CODE_CALENDAR);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code with RESULT_OK. A cancelled calendar screen
        // leaves the range unchanged.
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == RESULT_OK) {
            Date bTime = (Date) data.getSerializableExtra("bTime");
            Date eTime = (Date) data.getSerializableExtra("eTime");
            // Uses the same yyyy-MM-dd format as the presenter's default range.
            String bTimeStr = TimeUtils.date2String(bTime, "yyyy-MM-dd");
            String eTimeStr = TimeUtils.date2String(eTime, "yyyy-MM-dd");
            StringBuilder builder = new StringBuilder(bTimeStr)
                    .append(" 至 ")
                    .append(eTimeStr);
            tvTime.setText(builder.toString());
            // Both dates are stored before the refresh, so the new query uses the new range.
            getPresenter().setBTime(bTimeStr);
            getPresenter().setETime(eTimeStr);
            requestRefreshData(true);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Places the layout below the title bar and colours the status bar white to match it.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }
}
