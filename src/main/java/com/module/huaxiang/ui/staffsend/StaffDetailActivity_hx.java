/*
 * Shows the activities assigned to one staff member and a bottom QR handle. Swiping up on the
 * handle opens a popup with the QR code and the staff name. The QR URL is taken from the first
 * loaded item whenever the adapter reports a full data change. The "settings" title action opens
 * SelectActivityActivity_hx for the same user and store to edit the assignments. A static
 * reference lets that screen avoid opening a second copy of this one.
 */
package com.module.huaxiang.ui.staffsend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.staffsend.adapter.StaffDetailAdapter;
import com.module.huaxiang.widge.QrPopWindow;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 导购活动
 */
@RequiresPresenter(StaffDetailPresenter_hx.class)
public class StaffDetailActivity_hx extends BaseListActivity_hx<Activity_hx, StaffDetailPresenter_hx> {
    /**
     * Set in initView and cleared in onDestroy. SelectActivityActivity_hx starts a new detail
     * screen only when this is null.
     */
    public static StaffDetailActivity_hx instance;

    private String userId;
    private String storeId;
    private String userName;

    private ImageView ivQrBottom;
    /**
     * Remains null until a non-empty list is loaded. popUp passes it on as it is.
     */
    private String qrCodeUrl;

    private int touchDownRawX;
    private int touchDownRawY;
    /**
     * Holds the y position of the last MOVE event. A tap with no movement leaves the value from an
     * earlier gesture in place.
     */
    private int touchUpRawY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the base class having attached the adapter during super.onCreate. Each full
        // data change copies the first item's QR URL. When the list is empty, the previous value
        // is kept.
        getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (getPresenter().mDataList != null)
                    if (getPresenter().mDataList.size() > 0)
                        qrCodeUrl = getPresenter().mDataList.get(0).qrCodeUrl;
            }
        });
    }

    @Override
    public void getExtra() {
        super.getExtra();
        userId = getIntent().getStringExtra("userId");
        // The presenter needs the user id before it loads the first page. The store id and name
        // are kept locally for the settings screen and the popup.
        getPresenter().setUserId(userId);
        storeId = getIntent().getStringExtra("storeId");
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_staff_detail)
                .setRightText(R.string.action_setting)
                .setOnRightClickListener(view -> {
                    // Reopens the activity picker for this staff member, passing the same user and
                    // store ids this screen received.
                    Intent it = new Intent(this, SelectActivityActivity_hx.class);
                    it.putExtra("userId", userId)
                            .putExtra("storeId", storeId);
                    startActivity(it);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_detail;
    }

    @Override
    protected void initView() {
        instance = this;
        ivQrBottom = (ImageView) findViewById(R.id.iv_qr_bottom);
    }

    @Override
    protected void initData() {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setListener() {
        // Returning true consumes every event, so this listener alone decides when to open the
        // popup.
        ivQrBottom.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownRawY = (int) motionEvent.getRawY();
                    Log.e("aaa  touchDownRawY", touchDownRawY + "");
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchUpRawY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    view.performClick();
                    Log.e("aaa  touchUpRawY", touchUpRawY + "");
                    // an upward swipe of more than 10px opens the QR popup
                    if (touchDownRawY - touchUpRawY > 10) {
                        popUp();
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list whenever any started activity returns a result, whatever the request or
        // result code.
        requestRefreshData(false);
    }

    private void popUp() {
        // The bottom handle is hidden while the popup is shown. The popup's close listener makes
        // it visible again.
        ivQrBottom.setVisibility(View.INVISIBLE);
        QrPopWindow popWin = new QrPopWindow(StaffDetailActivity_hx.this);
        popWin.showAtLocation((View) findViewById(R.id.staff_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setCloseListener(() -> ivQrBottom.setVisibility(View.VISIBLE));
        popWin.setQr(qrCodeUrl);
        // A missing name extra is shown as an empty string.
        popWin.setName(userName != null ? userName : "");
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Activity_hx> dataList) {
        return new StaffDetailAdapter(this, dataList);
    }
}
