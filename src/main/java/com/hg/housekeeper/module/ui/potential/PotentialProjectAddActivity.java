/*
 * Collects a new potential project for one customer and sends it straight through DataManager. The
 * project is chosen on a separate picker screen whose result fills the project id, name, type and,
 * when given, the price, while the date comes from a date dialog. save() checks the required
 * fields first, then posts on an IO thread and handles the reply on the main thread, finishing
 * with RESULT_OK only when the server reports success. The protected fields and methods let the
 * edit screen reuse the same form.
 */
package com.hg.housekeeper.module.ui.potential;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Form for a new potential project: customer, project (picked in
 * {@link PotentialProjectSelectActivity}), price, intention, execution date, card code and note.
 * A successful save closes the form with RESULT_OK.
 */
public class PotentialProjectAddActivity extends BaseActivity {

    private static final int REQUEST_CODE_SELECT_PROJECT = 1;
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";

    protected EditText etCustomerName;
    protected EditText etMobile;
    protected TextView tvProject;
    protected EditText etPrice;
    protected RadioGroup rgIntention;
    protected TextView tvExecDate;
    protected EditText etCardCode;
    protected EditText etNote;

    /**
     * Set from the intent, 0 when absent, or by the edit screen from the loaded project.
     */
    protected int mCustomerId;
    /**
     * Project id, name and type stay 0 or null until a project is picked; checkInput treats a null
     * name as no project chosen.
     */
    protected int mProjectId;
    protected String mProjectName;
    protected int mProjectType;

    /** The form for one customer, whose name and phone are filled in. */
    public static Intent buildIntent(Context context, int customerId, String name, String mobile) {
        Intent intent = new Intent(context, PotentialProjectAddActivity.class);
        intent.putExtra(KEY_CUSTOMER_ID, customerId);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_MOBILE, mobile);
        return intent;
    }

    @Override
    public void getExtra() {
        // 0 when the opener passed no customer id.
        mCustomerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("新增意向项目");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_add;
    }

    @Override
    protected void initView() {
        etCustomerName = (EditText) findViewById(R.id.etAddCustomerName);
        etMobile = (EditText) findViewById(R.id.etAddMobile);
        tvProject = (TextView) findViewById(R.id.tvAddProject);
        etPrice = (EditText) findViewById(R.id.etAddPrice);
        rgIntention = (RadioGroup) findViewById(R.id.rgAddIntention);
        tvExecDate = (TextView) findViewById(R.id.tvAddExecDate);
        etCardCode = (EditText) findViewById(R.id.etAddCardCode);
        etNote = (EditText) findViewById(R.id.etAddNote);
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra(KEY_NAME);
        String mobile = getIntent().getStringExtra(KEY_MOBILE);
        // Name and phone are prefilled only when the opener passed them; otherwise the fields keep
        // the layout's text.
        if (name != null) {
            etCustomerName.setText(name);
        }
        if (mobile != null) {
            etMobile.setText(mobile);
        }
    }

    @Override
    protected void setListener() {
        // The picker's answer comes back in onActivityResult under REQUEST_CODE_SELECT_PROJECT.
        ClickView(tvProject).subscribe(o -> startActivityForResult(
                new Intent(this, PotentialProjectSelectActivity.class), REQUEST_CODE_SELECT_PROJECT));
        ClickView(tvExecDate).subscribe(o -> pickExecDate());
        ClickView(R.id.butAddSave).subscribe(o -> save());
    }

    private void pickExecDate() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        // The dialog's month is zero-based, hence month + 1; %02d pads, so the fourth month (3)
        // becomes "04" and the text always has the yyyy-MM-dd form that save() sends.
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                tvExecDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    /** Request code of the checked intention: high 1, medium 2, low 3. */
    protected int getIntention() {
        int checked = rgIntention.getCheckedRadioButtonId();
        // Anything but low or medium, including no checked button (-1), counts as high, 1.
        return checked == R.id.rbAddLow ? 3 : checked == R.id.rbAddMedium ? 2 : 1;
    }

    /** Checks the intention of the request code (high 1, medium 2, low 3). */
    protected void setIntention(int yiXiangType) {
        // Codes other than 2 and 3 check the high button.
        rgIntention.check(yiXiangType == 3 ? R.id.rbAddLow : yiXiangType == 2 ? R.id.rbAddMedium : R.id.rbAddTall);
    }

    /** Whether the required fields are filled; tells the user the first one missing. */
    protected boolean checkInput() {
        // Checked in form order, so only the first missing field is reported; phone, price, card
        // code and note are optional.
        if (TextUtils.isEmpty(etCustomerName.getText().toString().trim())) {
            ToastUtil.showToast("请输入客户姓名");
            return false;
        }
        // The picked project name is tested rather than tvProject's text, so a project must come
        // from the picker.
        if (TextUtils.isEmpty(mProjectName)) {
            ToastUtil.showToast("请选择项目");
            return false;
        }
        if (TextUtils.isEmpty(tvExecDate.getText().toString())) {
            ToastUtil.showToast("请选择执行日期");
            return false;
        }
        return true;
    }

    protected void save() {
        if (!checkInput()) {
            return;
        }
        String name = etCustomerName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String execDate = tvExecDate.getText().toString();
        showLoadingDialog();
        // The subscription is dropped when the activity is destroyed, so the callback never
        // touches a finished screen; the request runs on an IO thread and the reply is handled on
        // the main thread.
        DataManager.getInstance().AddPotentialProject(mCustomerId, name, mobile, mProjectId, mProjectName,
                etPrice.getText().toString().trim(), getIntention(), execDate,
                etNote.getText().toString().trim(), etCardCode.getText().toString().trim(), mProjectType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    closeLoadingDialog();
                    // Only a success reply closes the form and gives the opener RESULT_OK; a
                    // failure keeps the form open and shows the server message, or a generic one
                    // when that is empty.
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(TextUtils.isEmpty(response.msg) ? "保存失败" : response.msg);
                    }
                }, this::showError);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the current choice unchanged.
        if (requestCode == REQUEST_CODE_SELECT_PROJECT && resultCode == RESULT_OK && data != null) {
            // The extras PotentialProjectSelectFragment returns.
            mProjectId = data.getIntExtra("ID", 0);
            mProjectName = data.getStringExtra("Name");
            mProjectType = data.getIntExtra("ProjectType", 0);
            tvProject.setText(mProjectName);
            // Price is overwritten only when the picker returned one, so a typed price survives
            // otherwise.
            String price = data.getStringExtra("Price");
            if (price != null) {
                etPrice.setText(price);
            }
        }
    }
}
