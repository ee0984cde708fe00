/*
 * Lets the user tick which store activities to assign to one staff member, then saves the choice.
 * The staff member and store ids arrive as intent extras and go into SelectActivityPresenter_hx,
 * which loads the store's activities page by page. After each page is shown, the staff member's
 * current activities are fetched so their rows can be pre-checked. The "next" button joins the
 * checked ids and saves them. On success it closes this screen and the staff picker, and opens
 * StaffDetailActivity_hx only if one is not already open.
 */
package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.SelectActivityAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectActivityPresenter_hx.class)
public class SelectActivityActivity_hx extends BaseListActivity_hx<Activity_hx, SelectActivityPresenter_hx> {

    private SelectActivityAdapter adapter;


    @Override
    public void getExtra() {
        // Both ids must reach the presenter before it loads the list: the store id picks which
        // activities are listed, and the user id is used for saving and pre-checking.
        String userId = getIntent().getStringExtra("userId");
        String storeId = getIntent().getStringExtra("storeId");
        getPresenter().setUserId(userId);
        getPresenter().setStoreId(storeId);

    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_select_activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // Does nothing until getListAdapter has created the adapter. Only rows whose checked flag
        // is set are sent.
        ClickView(R.id.bt_next).subscribe(aVoid -> {
            if (adapter != null) {
                // Builds a comma-separated id list. For example, checked ids 5 and 9 give "5,9,",
                // and the trailing comma is trimmed below to "5,9".
                String acIds = "";
                for (Activity_hx activity : adapter.data) {
                    if (activity.checked) {
                        acIds += activity.id + ",";
                    }
                }
                // An empty string here means no row was checked, so a toast asks the user to pick
                // at least one activity and nothing is saved.
                if (!TextUtils.isEmpty(acIds)) {
                    acIds = acIds.substring(0, acIds.length() - 1);
                    saveData(getPresenter().getUserId(), acIds);
                } else {
                    ToastUtil.showToast("请至少选择一个活动");
                }
            }
        });
    }

    @Override
    public void showListItems(boolean isRefresh, List<Activity_hx> items) {
        // Runs on every page load and refresh, so the existing assignments are re-applied to the
        // newly shown rows each time.
        super.showListItems(isRefresh, items);
        getOldCheckedActivityList();
    }

    private void getOldCheckedActivityList() {
        // Asks for the staff member's current activities in one large first page of up to 300
        // items, so their rows can be marked as checked. The subscription is dropped when the
        // activity is destroyed.
        RetrofitDao_hx.getInstance()
                .getApiService()
                .getStaffActivityList(1, 300, 0, getPresenter().getUserId())
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
                    @Override
                    public void onNext(Response<List<Activity_hx>> listResponse) {
                        // A missing list is turned into an empty one, so resetChecked always gets
                        // a list.
                        if (listResponse.data == null)
                            listResponse.data = new ArrayList<Activity_hx>();
                        adapter.resetChecked(listResponse.data);
                    }
                });
    }

    /**
     * Sends the user id with the joined activity ids. The request is bound to this screen's
     * lifetime, so a reply that arrives after destroy is ignored.
     */
    private void saveData(String userId, String activityIds) {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .saveStaffSend(userId, activityIds)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(Response o) {
                        ToastUtil.showToast("提交成功");
                        // Closes this screen and, through its static reference, the staff picker
                        // that opened it.
                        finish();
                        if (SelectStaffActivity_hx.instance != null) {
                            SelectStaffActivity_hx.instance.finish();
                        }
                        // When this screen was opened from an existing StaffDetailActivity_hx,
                        // that instance is still alive and no second one is started. Otherwise a
                        // new detail screen is opened for the same user and store.
                        if (StaffDetailActivity_hx.instance == null) {
                            startActivity(new Intent(SelectActivityActivity_hx.this, StaffDetailActivity_hx.class).putExtra("userId", userId)
                                    .putExtra("storeId", getIntent().getStringExtra("storeId")));
                        }
                    }
                });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Activity_hx> dataList) {
        // The adapter is kept in a field because the click handler and the pre-check request read
        // its rows and checked flags.
        adapter = new SelectActivityAdapter(this, dataList);
        return adapter;
    }
}
