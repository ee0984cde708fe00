/*
 * Shows the reception report form in its single-customer mode, with a customer panel that starts
 * empty and fills in once the presenter holds a BillCustomerInfo. A customer comes either from the
 * customer query screen (request code 1) or from a two-step scan: CarCodeActivity first, then
 * ReceptionCarCodeActivity, whose "data" extra is stored in the presenter. onActivityResult and
 * initData both re-render from whatever the presenter holds, through showBillCustomerInfo. Save,
 * dialing and WeChat chat all depend on a customer being present.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

/**
 * 前台接待->迎宾单
 */
public class ReceptionReportSingleActivity extends ReceptionReportActivity {

    /**
     * The scan result is not used here directly: its extras are forwarded to
     * ReceptionCarCodeActivity under REQUEST_CODE_SCAN_RESULT, and only that second result carries
     * the customer.
     */
    private static final int REQUEST_CODE_SCAN = 5;
    private static final int REQUEST_CODE_SCAN_RESULT = 6;
    private TextView tvWechat, tvMobile;
    private LinearLayout llCustomerNone, llCustomerHave;
    private View customerLayout;

    @Override
    public void getExtra() {
        // Instead of reading intent extras, this mode always sets the presenter's source id to 0.
        getPresenter().setSourceId(0);
    }

    @Override
    protected void initView() {
        super.initView();
        // The customer panel is shown here, and it starts in its "no customer" state.
        customerLayout = findViewById(R.id.customerLayout);
        customerLayout.setVisibility(View.VISIBLE);
        llCustomerNone = (LinearLayout) findViewById(R.id.llCustomerNone);
        llCustomerHave = (LinearLayout) findViewById(R.id.llCustomerHave);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        llCustomerHave.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the presenter already holds a customer when data loads, the filled panel replaces the
        // empty one at once.
        BillCustomerInfo data = getPresenter().getBillCustomerInfo();
        if (data != null) {
            llCustomerHave.setVisibility(View.VISIBLE);
            llCustomerNone.setVisibility(View.GONE);
            showBillCustomerInfo(data);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The search text and the search icon open the same query screen with request code 1.
        // Neither branch in onActivityResult matches that code, but the refresh at its end runs
        // for any result.
        ClickView(R.id.tvSearch).subscribe(aVoid -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
        ClickView(R.id.ivSearch).subscribe(aVoid -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
        // On each tap, RxPermissions' ensure requests the camera and storage group and emits true
        // only if all of it is granted. On denial, a dialog names the missing permissions instead
        // of opening the scanner.
        ClickView(R.id.ivScan).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(aBoolean -> {
            if (aBoolean) {
                LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
            } else {
                DialogUtil.showPermissionDialog(this, "相机或存储");
            }
        });
        ClickView(R.id.ivScan2).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(aBoolean -> {
            if (aBoolean) {
                LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
            } else {
                DialogUtil.showPermissionDialog(this, "相机或存储");
            }
        });
        // Taps are dropped while no customer is set. The number dialed is the label text, which
        // showBillCustomerInfo fills from mMobile.
        ClickView(tvMobile).filter(aVoid -> getPresenter().getBillCustomerInfo() != null).subscribe(aVoid -> DialogUtil.showCallPhoneDialog(this, tvMobile.getText().toString()));

        ClickView(R.id.tvSave).subscribe(aVoid -> {
            // Without a customer, the reminder dialog's right button goes straight to the customer
            // query. The user must then tap save again, because saveReport is not called from that
            // path.
            if (getPresenter().getBillCustomerInfo() == null) {
                BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("返回", "选择客户").setContent("请选择客户后进行保存操作！");
                RemindDialog.show(this, dialogContent).setOnDialogRightListener(() -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
            } else {
                getPresenter().saveReport();
            }
        });
        ClickView(tvWechat).filter(aVoid -> getPresenter().getBillCustomerInfo() != null).subscribe(aVoid -> {
            // An empty nickname counts as "no WeChat bound", even when a customer name is shown on
            // the label.
            if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                ToastUtil.showToast("暂未绑定微信");
            } else {
                BillCustomerInfo data = getPresenter().getBillCustomerInfo();
                Conversation conversation = new Conversation();
                conversation.mUserName = data.mCustName;
                conversation.mUserNickName = data.mNickName;
                conversation.mCustomerId = data.mCustomerID;
                conversation.mUserCarNO = data.mCarCode;
                conversation.mUserAvatar = data.mHeadImgUrl;
                conversation.mOpenId = data.mOpenId;
                LaunchUtil.launchActivity(this, ChatActivity.class, ChatActivity.buildBundle(0, conversation));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result's extras are passed on unchanged to the car-code lookup screen.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            LaunchUtil.launchActivity(this, ReceptionCarCodeActivity.class, data.getExtras(), REQUEST_CODE_SCAN_RESULT);
        }
        if (requestCode == REQUEST_CODE_SCAN_RESULT && resultCode == RESULT_OK) {
            // The lookup screen must return its BillCustomerInfo as a serializable extra under
            // "data".
            BillCustomerInfo billCustomerInfo = (BillCustomerInfo) data.getSerializableExtra("data");
            getPresenter().setBillCustomerInfo(billCustomerInfo);
        }

        // Runs for every request code and result, cancellations included, so the panel always
        // mirrors the presenter's current customer.
        if (getPresenter().getBillCustomerInfo() != null) {
            BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
            showBillCustomerInfo(billCustomerInfo);
        }

    }

    public void showBillCustomerInfo(BillCustomerInfo data) {
        closeLoadingDialog();
        llCustomerNone.setVisibility(View.GONE);
        llCustomerHave.setVisibility(View.VISIBLE);
        tvMobile.setText(data.mMobile);
        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no
        // number.
        tvMobile.setVisibility(TextUtils.isEmpty(data.mMobile) ? View.INVISIBLE : View.VISIBLE);
        // Label priority is customer name, then nickname, but the nickname only when an openId
        // exists. Example: empty name, openId "x" and nickname "Tom" gives "Tom"; with an empty
        // openId it gives "".
        tvWechat.setText(TextUtils.isEmpty(data.mCustName) ? TextUtils.isEmpty(data.mOpenId) ? "" : data.mNickName : data.mCustName);
        // The label is hidden only when both nickname and name are empty. It can therefore stay
        // visible with empty text when the name is empty, a nickname exists and openId is empty.
        tvWechat.setVisibility(TextUtils.isEmpty(data.mNickName) && TextUtils.isEmpty(data.mCustName) ? View.INVISIBLE : View.VISIBLE);
        // The WeChat icon appears only when the customer has an openId.
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(data.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
        tvCarCode.setText(data.mCarCode);
    }
}
