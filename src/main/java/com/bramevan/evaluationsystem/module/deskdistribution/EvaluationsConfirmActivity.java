/*
 * Confirms a table's comment count together with an order number the user types, then saves it
 * through EvaluationsConfirmPresenter. The caller passes the DeskDistrBean and the comment count
 * through buildBundle. getExtra hands the bean to the presenter, and initData shows the table,
 * employee and count. The title bar's right button starts the presenter's save request once the
 * order field is not empty.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.DeskDistrBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EvaluationsConfirmPresenter.class)
public class EvaluationsConfirmActivity extends BaseActivity_evl<EvaluationsConfirmPresenter> {

    private TextView tvTableName;
    private TextView tvEmpName;
    private TextView tvEvaluations;
    private EditText editOrderNum;
    /**
     * Bundle keys read back by getExtra and initData; they must match what buildBundle writes.
     */
    public static final String KEY_DESK = "key_desk";
    public static final String KEY_COMMENT_NUM = "key_coments";

    public static Bundle buildBundle(DeskDistrBean deskDistrBean, int comments) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DESK, deskDistrBean);
        bundle.putInt(KEY_COMMENT_NUM, comments);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_confirm;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("评价数确认")
                .setRightText("确定")
                .setOnRightClickListener(v -> {
                    // Only emptiness is checked here; text that does not parse leaves the
                    // presenter's last parsed value in place, as setListener describes.
                    if (TextUtils.isEmpty(editOrderNum.getText().toString())) {
                        ToastUtil.showLongToast(this, "请输入订单数");
                    } else {
                        // Starts the request registered under REQUEST_COMFIRM_COMMENT in the
                        // presenter's onCreate. That request reads the order number and bean held
                        // by the presenter.
                        getPresenter().start(EvaluationsConfirmPresenter.REQUEST_COMFIRM_COMMENT);
                    }
                })
                .setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(v -> finish());
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // initData reads the table name and employee name from this bean through the presenter, so
        // it has to be set first.
        getPresenter().setDeskDistrBean((DeskDistrBean)getIntent().getSerializableExtra(KEY_DESK));
    }

    @Override
    protected void initView() {
        tvTableName = (TextView) findView(R.id.tvTableName);
        tvEmpName = (TextView) findView(R.id.tvEmpName);
        tvEvaluations = (TextView) findView(R.id.tvEvaluations);
        editOrderNum = (EditText) findView(R.id.editOrderNum);
    }

    @Override
    protected void initData() {
        tvTableName.setText(getPresenter().getDeskDistrBean().getTableName());
        // The presenter does not keep the count, so it is read straight from the intent; -1
        // appears only if the extra is missing.
        tvEvaluations.setText(getIntent().getIntExtra(KEY_COMMENT_NUM, -1) + "");
        tvEmpName.setText(getPresenter().getDeskDistrBean().getsName());
    }

    @Override
    protected void setListener() {
        // Keeps the presenter's order number in step with the field; clearing the field leaves the
        // last parsed value in place. Text that is not a whole int, e.g. a value above 2147483647,
        // also leaves the last parsed value in place.
        RxTextView.textChanges(editOrderNum).subscribe(charSequence -> {
            if (!TextUtils.isEmpty(charSequence.toString())) {
                try {
                    getPresenter().setOrderNumber(Integer.parseInt(charSequence.toString()));
                } catch (NumberFormatException e) {
                    // keep the last parsed value
                }
            }
        });
    }
}
