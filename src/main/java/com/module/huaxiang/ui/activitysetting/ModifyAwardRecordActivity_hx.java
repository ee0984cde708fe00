/*
 * Screen for editing one existing award record. A caller builds the extras with buildBundle,
 * getExtra reads back the activity id and the History, and initData pre-fills the phone and award
 * fields from that History. Tapping the award field opens AwardListActivity_hx for a result, and a
 * returned AwardDetail replaces the award. Saving checks the phone number, then sends
 * saveAwardRecord. On success it refreshes the award-record and create-activity screens through
 * their static instances and closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddAwardRecordPresenter_hx.class)
public class ModifyAwardRecordActivity_hx extends BaseActivity<AddAwardRecordPresenter_hx> {

    /**
     * Request code that ties the award picker's result in onActivityResult back to the
     * startActivityForResult call below.
     */
    private static final int REQUEST_AWARD = 1;
    private String id;
    private History mHistory;// 奖品记录详情参数

    /**
     * The keys "id" and "history" must match the ones getExtra reads.
     */
    public static Bundle buildBundle(String id, History history) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("history", history);
        return bundle;
    }

    @Override
    public void getExtra() {
        id = getIntent().getStringExtra("id");
        // mHistory is read without a null check in initData and updateAwardRecord, so callers must
        // always supply it.
        mHistory = (History) getIntent().getSerializableExtra("history");
    }

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;

    private EditText etMobile, etAward;
    private Button btSave;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_win;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText("修改记录");
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        etMobile = (EditText) findViewById(R.id.et_mobile);
        etAward = (EditText) findViewById(R.id.et_award);
        btSave = (Button) findViewById(R.id.bt_save);
    }

    @Override
    protected void initData() {
        etMobile.setText(mHistory.mobile);
        // Display text only; for example, price 5 and awardName "A" give "￥：5元A". Saving uses an
        // award id, never this text.
        etAward.setText("￥：" + mHistory.price + "元" + mHistory.awardName);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> {
            finish();
        });

        // The award EditText works as a picker. Tapping it hands the activity id to the award list
        // and waits for a chosen award.
        ClickView(R.id.et_award).subscribe(aVoid -> {
            startActivityForResult(
                    new Intent(this, AwardListActivity_hx.class).putExtra("id", id)
                    , REQUEST_AWARD);
        });

        // The phone number is trimmed before validation, so surrounding spaces do not make a valid
        // number fail.
        ClickView(R.id.bt_save).subscribe(aVoid -> {
            String mobile = etMobile.getText().toString().trim();
            if (!isMobileNO(mobile)) {
                ToastUtil.showToast("手机格式不正确");
            } else {
                updateAwardRecord(mobile);
            }
        });

    }

    /**
     * 修改奖品记录
     *
     * @param mobile 手机号
     */
    private void updateAwardRecord(String mobile) {

        // A null award means nothing was picked, so the record keeps its original
        // mHistory.awardId. mHistory.id identifies which record is updated.
        RetrofitDao_hx.getInstance().getApiService()
                .saveAwardRecord(id, mobile, award == null ? mHistory.awardId : award.id, mHistory.id)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The button stays unclickable while the request runs, so repeated taps
                        // cannot send duplicate saves. onCompleted or onError makes it clickable
                        // again.
                        btSave.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onNext(Response response) {
                        ToastUtil.showToast("修改记录成功");
                        // Both calls go through static instance fields, so this relies on both
                        // screens still being open when the save succeeds.
                        AwardRecordActivity_hx.instance.getAwardRecord();// 更新奖品记录
                        CreateActivityActivity_hx.instance.getActivityDetail();// 更新信息
                        finish();
                    }
                });
    }

    /**
     * "13812345678" passes: 1, then 3, then nine digits, 11 in all. "12812345678" fails because 2
     * is not in [3578]. Null or empty input returns false before the match is tried.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    // 奖品
    private AwardDetail award;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the award request is handled. A cancelled pick leaves the current
        // award and text unchanged.
        if (requestCode == REQUEST_AWARD && resultCode == RESULT_OK) {
            AwardDetail awardDetail = (AwardDetail) data.getSerializableExtra("data");
            if (awardDetail != null) {
                award = awardDetail;
                etAward.setText("￥：" + awardDetail.price + "元" + awardDetail.name);
            }
        }
    }
}
