/*
 * Shows a paged staff ranking list under a custom top bar. Back finishes the screen, the detail
 * icon opens WithdrawDetailActivity_hx, the right icon opens a period filter dialog, and the
 * activity row opens SelectActivityActivity_hx. The filters live in the presenter: getExtra passes
 * the intent's "actId", and the dialog sets the request status. A changed filter triggers
 * requestRefreshData(false) so the list reloads with the new values. The static instance and the
 * public refresh(String) let other code change the activity id while this screen is open.
 */
package com.module.huaxiang.ui.staffranking;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.ui.staffranking.adapter.StaffRankingAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(StaffRankingPresenter_hx.class)
public class StaffRankingActivity_hx extends BaseListActivity_hx<Staff,StaffRankingPresenter_hx> {
    /**
     * Non-null only between initView and onDestroy; callers reaching this screen through it must
     * check for null.
     */
    public static StaffRankingActivity_hx instance;
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight; //头右
    private ImageView ivTopBarRight;
    private ImageView ivTopBarRightDetail;

    /**
     * Public so other code can update the shown activity name; it is null until initView has run.
     */
    public TextView tvAcName;

    @Override
    public void getExtra() {
        // Null when the intent has no "actId" extra; the value goes to the presenter as is.
        String actId = getIntent().getStringExtra("actId");
        getPresenter().setActId(actId);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_ranking;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        ivTopBarRightDetail = (ImageView) findViewById(R.id.iv_topbar_right_detail);
        tvTopBarTitle.setText(R.string.title_activity_staff_ranking);
        // The text slot on the right is hidden and cleared, and the two image icons are shown in
        // its place.
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText("");
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        ivTopBarRightDetail.setVisibility(View.VISIBLE);
        tvAcName = (TextView) findViewById(R.id.tv_acName);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back)
                .subscribe(aVoid -> {
                    finish();
                });
        ClickView(R.id.iv_topbar_right_detail)
                .subscribe(aVoid -> {
                    startActivity(new Intent(StaffRankingActivity_hx.this, WithdrawDetailActivity_hx.class));
                });
        ClickView(R.id.iv_topbar_right)
                .subscribe(aVoid -> {
                    showDialogSelect();
                });
        ClickView(R.id.ll_selectAc)
                .subscribe(aVoid -> {
                    startActivity(new Intent(this, SelectActivityActivity_hx.class));
                });
    }
    /**
     * Builds a top-anchored, full-width dialog listing four period choices, marking the
     * presenter's current status. Picking a different entry stores it and reloads the list. The
     * dialog is shown before its content view and window attributes are set, and the gravity,
     * offset and width are applied to the window of the shown dialog.
     */
    private void showDialogSelect() {
        //设置自定义的Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select,null);
        dialog.setContentView(view_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog sits 50dp below the top of the screen and spans the full screen width.
        params.y = DisplayMetricsUtil.dip2px(this,50);
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);
        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        // Each entry's index is the status value: "全部" is 0 through "本年" at 3, and the tapped
        // index is what gets stored and sent with the ranking request.
        ArrayList<String> selectData = new ArrayList<>();
        selectData.add("全部");
        selectData.add("本日");
        selectData.add("本月");
        selectData.add("本年");

        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        // The presenter's status starts at 0, so the first entry is marked until the user picks
        // another.
        selectAdapter.setSelectPosition(getPresenter().getRequestStatus());
        selectAdapter.SetSelectListener(position -> {
            // Choosing the current entry only closes the dialog. From status 1, choosing index 2
            // stores 2 and reloads.
            if(getPresenter().getRequestStatus()!=position) {
                getPresenter().setRequestStatus(position);
                requestRefreshData(false);
            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no static reference to the destroyed screen remains.
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Staff> dataList) {
        return new StaffRankingAdapter(this, dataList);
    }

    /**
     * Replaces only the activity id and reloads; the period status chosen in the dialog is kept.
     */
    public void refresh(String id) {
        getPresenter().setActId(id);
        requestRefreshData(false);
    }
}
