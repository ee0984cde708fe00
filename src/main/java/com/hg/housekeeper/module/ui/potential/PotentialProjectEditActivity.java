/*
 * Reuses the add form to edit one project: the id from the intent goes to the presenter, which
 * loads the project, sends edits and closes the project. Loading, saving and closing each show the
 * loading dialog and start a presenter request, and the presenter answers through showInfo,
 * showEditResult or showCloseResult, each of which closes the dialog. setId must come before the
 * load starts in initData.
 */
package com.hg.housekeeper.module.ui.potential;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.hg.housekeeper.module.dialog.PotentialProjectCancelDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * The add form used to edit one potential project still under way, or to close it with a reason.
 * Either done, the screen closes with RESULT_OK.
 */
@RequiresPresenter(PotentialProjectEditPresenter.class)
public class PotentialProjectEditActivity extends PotentialProjectAddActivity {

    private static final String KEY_ID = "id";

    public static void startForResult(Activity activity, int id, int requestCode) {
        Intent intent = new Intent(activity, PotentialProjectEditActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    private PotentialProjectEditPresenter presenter() {
        return (PotentialProjectEditPresenter) getPresenter();
    }

    @Override
    public void getExtra() {
        // 0 when no id was passed.
        presenter().setId(getIntent().getIntExtra(KEY_ID, 0));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("编辑意向项目");
    }

    @Override
    protected void initData() {
        // Replaces the add form's prefill: the close button is shown and the form is filled from
        // the loaded project instead of the intent.
        findViewById(R.id.butAddClose).setVisibility(View.VISIBLE);
        showLoadingDialog();
        presenter().start(PotentialProjectEditPresenter.REQUEST_PROJECT_INFO);
    }

    @Override
    protected void setListener() {
        // Keeps the add form's project, date and save listeners; save() below is the override they
        // call.
        super.setListener();
        ClickView(R.id.butAddClose).subscribe(o -> PotentialProjectCancelDialog.show(this, cause -> {
            // The cause is stored first because the close request reads it from the presenter.
            presenter().setCloseCause(cause);
            showLoadingDialog();
            presenter().start(PotentialProjectEditPresenter.CLOSE_PROJECT);
        }));
    }

    /** Fills the form with the loaded project. */
    public void showInfo(PotentialProjectDetail.DataEntity data) {
        closeLoadingDialog();
        // The dialog is closed before this check, so a null reply still ends the loading state but
        // leaves the form empty.
        if (data == null) {
            return;
        }
        // Ids arrive as strings and are parsed leniently; a bad one becomes 0.
        mCustomerId = parseInt(data.mCustomerId);
        mProjectId = parseInt(data.mProjectId);
        mProjectName = data.mProjectName;
        mProjectType = data.mProjectType;
        etCustomerName.setText(data.mCustomeName);
        etMobile.setText(data.mMobile);
        tvProject.setText(data.mProjectName);
        etPrice.setText(data.mPrice);
        setIntention(data.mYiXiangType);
        // The date may come with a time part; the form keeps yyyy-MM-dd.
        String execDate = data.mExecDate == null ? "" : data.mExecDate;
        tvExecDate.setText(execDate.length() > 10 ? execDate.substring(0, 10) : execDate);
        etCardCode.setText(data.mCardCode);
        etNote.setText(data.mNote);
    }

    @Override
    protected void save() {
        if (!checkInput()) {
            return;
        }
        PotentialProjectEditPresenter presenter = presenter();
        // Edits go through the presenter rather than DataManager, so every form value is copied
        // into it before the request starts.
        presenter.setCustomerId(mCustomerId);
        presenter.setCustomeName(etCustomerName.getText().toString().trim());
        presenter.setMobile(etMobile.getText().toString().trim());
        presenter.setProjectId(mProjectId);
        presenter.setProjectName(mProjectName);
        presenter.setPrice(etPrice.getText().toString().trim());
        presenter.setYiXiangType(getIntention());
        presenter.setExecDate(tvExecDate.getText().toString());
        presenter.setNote(etNote.getText().toString().trim());
        presenter.setCardCode(etCardCode.getText().toString().trim());
        presenter.setProjectType(mProjectType);
        showLoadingDialog();
        presenter.start(PotentialProjectEditPresenter.EDIT_PROJECT);
    }

    public void showEditResult(boolean isSuccess) {
        finishWith(isSuccess, "保存成功", "保存失败");
    }

    public void showCloseResult(boolean isSuccess) {
        finishWith(isSuccess, "关闭成功", "关闭失败");
    }

    private void finishWith(boolean isSuccess, String success, String failure) {
        closeLoadingDialog();
        ToastUtil.showToast(isSuccess ? success : failure);
        // On failure the form stays open for another try.
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private static int parseInt(String value) {
        // Null or empty gives 0, surrounding spaces are trimmed so " 12 " gives 12, and
        // non-numeric text gives 0 instead of throwing.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
