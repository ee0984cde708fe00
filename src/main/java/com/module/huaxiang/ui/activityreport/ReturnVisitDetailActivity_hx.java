/*
 * Shows one return-visit record, found by the "visitId" intent extra, and lets the user add notes
 * or set an intention for it. initData fetches the detail, stores it in returnVisitDetail and
 * draws it through setData. The submit button and the operate menu each send a request whose reply
 * replaces returnVisitDetail and redraws the screen, so the view follows the latest server reply.
 * Every request is bound to the DESTROY event, so replies that arrive after the activity is
 * destroyed are not delivered.
 */
package com.module.huaxiang.ui.activityreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ReturnVisitRecordListAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * The presenter holds no logic, so this activity calls the API service directly for every request.
 */
@RequiresPresenter(ReturnVisitDetailPresenter_hx.class)
public class ReturnVisitDetailActivity_hx extends BaseActivity<ReturnVisitDetailPresenter_hx>{
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private TextView tvCarNumber;
    private RecyclerView rvStaffSend;
    private ImageView ivTopBarRightDetail;
    private EditText etRecord;
    //数据
    private String visitId;
    /**
     * Null until the first detail reply arrives, and overwritten by each later reply. setData,
     * addRecord and setReturnVisitIntention read it without checking it, so they must only run
     * once it is set.
     */
    private ReturnVisitDetail returnVisitDetail;

    @Override
    public void getExtra() {
        Intent intent = getIntent();
        // May be null when the extra is absent; it is passed as-is to getReturnVisitDetail.
        visitId = intent.getStringExtra("visitId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reback_detail;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        ivTopBarRightDetail = (ImageView) findViewById(R.id.iv_topbar_right_detail);

        tvTopBarTitle.setText(R.string.title_activity_return_visit_detail);
        // Clicking this text opens showDialogSelect, as wired in setListener.
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_operate);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        tvCarNumber = (TextView) findViewById(R.id.tv_carNumber);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        etRecord = (EditText) findViewById(R.id.et_record);

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Redraws every field from the current returnVisitDetail. It runs after each successful reply,
     * not once, so every branch must set its view explicitly rather than rely on the earlier
     * state.
     */
    private void setData(){
        // TextUtils.isEmpty treats null and "" alike, so either value hides the plate line.
        if (!TextUtils.isEmpty(returnVisitDetail.licensePlate)) {
            findViewById(R.id.tv_carNumber).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_carNumber)).setText("车牌：" + returnVisitDetail.licensePlate);
        } else {
            findViewById(R.id.tv_carNumber).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(returnVisitDetail.phone)) {
            ((TextView) findViewById(R.id.tv_phone)).setText("手机：" + returnVisitDetail.phone);
            // The lambda reads the field when clicked, so it dials the phone of the latest loaded
            // detail. ACTION_DIAL only opens the dialer with the number filled in and places no
            // call.
            findViewById(R.id.iv_phone).setOnClickListener(v -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + returnVisitDetail.phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
        } else {
            ((TextView) findViewById(R.id.tv_phone)).setText("手机：暂无");
            // Replacing the listener here matters: a later reply without a phone would otherwise
            // keep the earlier dial listener.
            findViewById(R.id.iv_phone).setOnClickListener(v -> Toast.makeText(ReturnVisitDetailActivity_hx.this, "没有手机号码", Toast.LENGTH_SHORT).show());
        }


        ((TextView) findViewById(R.id.tv_awardName)).setText("活动：" + returnVisitDetail.actName);
        ((TextView) findViewById(R.id.tv_staff)).setText("员工：" + returnVisitDetail.user.name);
        if (returnVisitDetail.licensePlate==null || returnVisitDetail.licensePlate.equals("")){
            tvCarNumber.setVisibility(View.GONE);
        }
        // Keeps at most the first 10 characters, so a 19-character value is cut to its first 10,
        // while shorter values are shown whole.
        if (returnVisitDetail.createDate != null) {
            ((TextView) findViewById(R.id.tv_date)).setText(returnVisitDetail.createDate.length() > 10 ? returnVisitDetail.createDate.substring(0, 10) : returnVisitDetail.createDate);
        }
       // A reply with no record list leaves the current adapter in place, so the records from an
       // earlier reply stay on screen.
       if (returnVisitDetail.recordList !=null){
           setAdapterData();
       }
    }

    /**
     * Builds a fresh adapter and layout manager on each call instead of updating the old adapter,
     * so the list fully matches the latest recordList.
     */
    private void setAdapterData(){
        ReturnVisitRecordListAdapter adapter  = new ReturnVisitRecordListAdapter(this,returnVisitDetail.recordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvStaffSend.setLayoutManager(layoutManager);
        rvStaffSend.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> { finish(); });
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> showDialogSelect());

        ClickView(R.id.bt_submit).subscribe(aVoid -> {
            String content = etRecord.getText().toString().trim();
            // Input that is blank after trimming is ignored. So is any click before the detail
            // loads, because addRecord needs returnVisitDetail.id. The box is cleared as soon as
            // the request starts, not when it succeeds.
            if (!content.isEmpty() && returnVisitDetail != null) {
                etRecord.setText("");
                // 添加回访记录 
                addRecord(content);
            }
        });
    }
 // 获取数据
    private void getData(){
        // Runs once from initData. A null result leaves the screen as it was, and errors go to
        // CommonSubscriber's handling.
        RetrofitDao_hx.getInstance().getApiService().getReturnVisitDetail(visitId)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the inherited error handling runs; whatever was already shown stays
                        // on screen.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ReturnVisitDetail returnVisitDetail) {
                        if (returnVisitDetail != null){
                            ReturnVisitDetailActivity_hx.this.returnVisitDetail = returnVisitDetail;
                            setData();
                        }
                    }
                });
    }

    //添加回访记录
    private void addRecord(String content){
        // Sends the note for the loaded visit id. The reply is a whole ReturnVisitDetail, so the
        // record list is redrawn from it rather than added to locally.
        RetrofitDao_hx.getInstance().getApiService().addRecord(returnVisitDetail.id,content)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ReturnVisitDetail returnVisitDetail) {
                        // The success toast and redraw happen only for a non-null reply; a null
                        // reply changes nothing and shows no message.
                        if (returnVisitDetail != null ){
                            ToastUtil.showToast("提交成功");
                            ReturnVisitDetailActivity_hx.this.returnVisitDetail = returnVisitDetail;
                            setData();
                        }
                    }
                });
    }

    //设置回访意向
    private void setReturnVisitIntention(String type ){
        // type is "2" or "3", as chosen in showDialogSelect. The reply replaces the detail, so its
        // type decides which row is preselected the next time the menu opens.
        RetrofitDao_hx.getInstance().getApiService().setReturnVisitIntention(returnVisitDetail.id,type)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ReturnVisitDetail returnVisitDetail) {
                        if (returnVisitDetail != null){
                            ToastUtil.showToast("提交成功");
                            ReturnVisitDetailActivity_hx.this.returnVisitDetail = returnVisitDetail;
                            setData();
                        }
                    }
                });
    }

    /**
     * Opens a two-row menu pinned near the top of the screen, preselects the row that matches the
     * current type, and sends the matching type code when a row is picked.
     */
    private void showDialogSelect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogSelect);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);//点击取消
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //设置dialog内容
        View view_dialog = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        // Set after show(), because AlertDialog installs its own layout when first shown, and that
        // would replace a custom view set earlier.
        dialog.setContentView(view_dialog);
        //窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕顶部
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // Places the dialog 50 dp below the top edge, converted to pixels for the screen density,
        // and makes it span the full screen width.
        params.y = DisplayMetricsUtil.dip2px(this, 50);
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);
        RecyclerView rv_dialog = (RecyclerView) view_dialog.findViewById(R.id.rv_dialog_select);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        rv_dialog.setLayoutManager(selectLayoutManager);
        ArrayList<String> selectData = new ArrayList<>();
        selectData.add("已购买");
        selectData.add("无意向");
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, selectData);
        rv_dialog.setAdapter(selectAdapter);
        // "2" preselects row 0 (已购买) and "3" row 1 (无意向). Any other value, or null, leaves
        // setSelectPosition uncalled.
        if (returnVisitDetail !=null && returnVisitDetail.type != null){
            if (returnVisitDetail.type.equals("2")){
                selectAdapter.setSelectPosition(0);
            }
            if (returnVisitDetail.type.equals("3")){
                selectAdapter.setSelectPosition(1);
            }
        }

        // Row 0 sends "2" and row 1 sends "3", mirroring the preselect mapping. The dialog closes
        // on any pick, even when no detail is loaded and nothing is sent.
        selectAdapter.SetSelectListener( position -> {
                    if (returnVisitDetail !=null){
                        if (position == 0){
                            setReturnVisitIntention("2");
                        }
                        if (position == 1){
                            setReturnVisitIntention("3");
                        }
                    }

                    dialog.dismiss();
                }
        );

    }
}
