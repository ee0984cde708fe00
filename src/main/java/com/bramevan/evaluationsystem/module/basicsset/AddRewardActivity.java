/*
 * Screen that creates or edits a reward rule for one employee, holding a good, a middle and a low
 * review amount, in four modes given by EnumAddType: add, edit, relate_add and relate_edit. The
 * caller builds the launch bundle with one of the buildBundle overloads. getExtra reads that
 * bundle and seeds the presenter with the employee and parent id, then initView and initData fill
 * in the title and fields. The chosen employee lives in the presenter rather than in the views and
 * is replaced by the RewardChooseEmpActivity result. Save validates the inputs, turns each amount
 * and its add or minus radio into a signed string, and hands them to AddRewardPresenter, which
 * finishes the screen on success.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumAddType;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.bramevan.evaluationsystem.utils.PriceInputFilter;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 新增 编辑奖惩   关联新增 关联编辑
 */

@RequiresPresenter(AddRewardPresenter.class)
public class AddRewardActivity extends BaseActivity_evl<AddRewardPresenter> {

    /**
     * Extra keys read in getExtra. KEY_ISADD holds the EnumAddType mode and must be present, since
     * every mode check calls equals on it. KEY_REWARD holds the RewardBean being edited, and
     * KEY_PID holds the parent id for related rules.
     */
    public static final String KEY_ISADD = "key_isadd";
    public static final String KEY_REWARD = "key_reward", KEY_PID = "key_pid";
    /**
     * Request code for the employee picker, checked in onActivityResult; RESULT_CODE is the result
     * AddRewardPresenter sets after a successful save.
     */
    public static final int REQUEST_CODE_EMP = 3;
    public static final int RESULT_CODE = 2;

    private EnumAddType enumAddType;

    private LinearLayout rlStatusBar;
    private TextView tvTitle;
    private EditText etGoodReward, etMiddleReward, etLowReward;
    RadioButton rbGoodAdd, rbGoodMinus, rbMiddleMinus, rbLowMinus,
            rbMiddleAdd, rbLowAdd;
    private TextView tvSave;
    private TextView tvOccupationName;
    private RewardBean rewardBean;

    /**
     * Bundle carrying only the mode, with no parent id and no existing reward; the other overloads
     * add the parent id, the reward to edit, or both.
     */
    public static Bundle buildBundle(EnumAddType enumAddType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ISADD, enumAddType);
        return bundle;
    }

    public static Bundle buildBundle(EnumAddType enumAddType, String pid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ISADD, enumAddType);
        bundle.putString(KEY_PID, pid);
        return bundle;
    }

    public static Bundle buildBundle(EnumAddType enumAddType, String pid, RewardBean rewardBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ISADD, enumAddType);
        bundle.putString(KEY_PID, pid);
        bundle.putSerializable(KEY_REWARD, rewardBean);
        return bundle;
    }

    public static Bundle buildBundle(EnumAddType enumAddType, RewardBean rewardBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ISADD, enumAddType);
        bundle.putSerializable(KEY_REWARD, rewardBean);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reward;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.Color_FF8000);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        enumAddType = (EnumAddType) getIntent().getSerializableExtra(KEY_ISADD);
        // The reward is absent unless a KEY_REWARD overload was used. When it is present, its sid
        // and name become the preselected employee, so saving works without reopening the picker.
        rewardBean = (RewardBean) getIntent().getSerializableExtra(KEY_REWARD);
        if (rewardBean != null) {
            getPresenter().setEmployeer(new EmployeeBean(rewardBean.getSid(), rewardBean.getSupperName()));
        }
        // This stays null when the caller used an overload without KEY_PID.
        getPresenter().setParentId(getIntent().getStringExtra(KEY_PID));
    }


    @Override
    protected void initView() {
        rlStatusBar = findView(R.id.rlStatusBar);
        // The cast requires the placeholder to sit in a RelativeLayout; its height is set to the
        // device status bar height so the title is drawn below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        rlStatusBar.setLayoutParams(layoutParams);
        tvTitle = findView(R.id.tvTitle);
        // Only three modes set a title here; add keeps whatever text the layout gives.
        if (enumAddType.equals(EnumAddType.relate_add)) {
            tvTitle.setText("新增关联");
        }
        if (enumAddType.equals(EnumAddType.relate_edit)) {
            tvTitle.setText("编辑关联");
        }
        if (enumAddType.equals(EnumAddType.edit)) {
            tvTitle.setText("编辑奖励");
        }

        etGoodReward = findView(R.id.etGoodReward);
        etMiddleReward = findView(R.id.etMiddleReward);
        etLowReward = findView(R.id.etLowReward);
        rbGoodAdd = findView(R.id.rbGoodAdd);
        rbGoodMinus = findView(R.id.rbGoodMinus);
        rbMiddleMinus = findView(R.id.rbMiddleMinus);
        rbLowMinus = findView(R.id.rbLowMinus);
        rbMiddleAdd = findView(R.id.rbMiddleAdd);
        rbLowAdd = findView(R.id.rbLowAdd);
        etGoodReward.setFilters(new InputFilter[]{new PriceInputFilter()});
        etMiddleReward.setFilters(new InputFilter[]{new PriceInputFilter()});
        etLowReward.setFilters(new InputFilter[]{new PriceInputFilter()});
        tvSave = findView(R.id.tvSave);
        tvOccupationName = findView(R.id.tvOccupationName);
    }

    @Override
    protected void initData() {
        // Each sign is split from its magnitude. A negative amount checks the minus radio, while
        // zero or a positive amount checks the add radio, and the field shows the absolute value.
        // For example, a positive value of -5 checks rbGoodMinus and the good field shows
        // priceFormat(5).
        if (rewardBean != null) {
            tvOccupationName.setText(rewardBean.getSupperName());
            rbGoodAdd.setChecked(rewardBean.getPositive() < 0 ? false : true);
            rbGoodMinus.setChecked(rewardBean.getPositive() < 0 ? true : false);
            rbMiddleMinus.setChecked(rewardBean.getModerate() < 0 ? true : false);
            rbMiddleAdd.setChecked(rewardBean.getModerate() < 0 ? false : true);
            rbLowMinus.setChecked(rewardBean.getNegative() < 0 ? true : false);
            rbLowAdd.setChecked(rewardBean.getNegative() < 0 ? false : true);
            etGoodReward.setText(NumberUtils.priceFormat(Math.abs(rewardBean.getPositive())));
            etMiddleReward.setText(NumberUtils.priceFormat(Math.abs(rewardBean.getModerate())));
            etLowReward.setText(NumberUtils.priceFormat(Math.abs(rewardBean.getNegative())));
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvSave).subscribe(o -> {
            // Checks run in this order and stop at the first failure: employee, then the good,
            // middle and low fields. Only emptiness is tested here, because PriceInputFilter
            // limits what can be typed.
            if (getPresenter().getEmployeer() == null) {
                ToastUtil.showLongToast(this, "请选择员工");
                return;
            }
            if (TextUtils.isEmpty(etGoodReward.getText().toString())) {
                ToastUtil.showLongToast(this, "请输入好评");
                return;
            }
            if (TextUtils.isEmpty(etMiddleReward.getText().toString())) {
                ToastUtil.showLongToast(this, "请输入中评");
                return;
            }

            if (TextUtils.isEmpty(etLowReward.getText().toString())) {
                ToastUtil.showLongToast(this, "请输入差评");
                return;
            }
            // A checked minus radio prefixes the trimmed text with a minus sign, so 2.5 with
            // rbGoodMinus checked is sent as -2.5; all three amounts reach the presenter as
            // strings.
            final String good;
            if (rbGoodAdd.isChecked()) {
                good = etGoodReward.getText().toString().trim();
            } else {
                good = "-" + etGoodReward.getText().toString().trim();
            }

            final String middle;
            if (rbMiddleAdd.isChecked()) {
                middle = etMiddleReward.getText().toString().trim();
            } else {
                middle = "-" + etMiddleReward.getText().toString().trim();
            }

            final String low;
            if (rbLowAdd.isChecked()) {
                low = etLowReward.getText().toString().trim();
            } else {
                low = "-" + etLowReward.getText().toString().trim();
            }

            // The four checks pick one request. Add sends no parent id, and relate_add sends the
            // parent id from the bundle. Both edit modes resend the stored reward's id, parent id,
            // sysSign, company and group, so only the employee and the amounts change; these modes
            // need rewardBean, which only the KEY_REWARD overloads supply.
            if (enumAddType.equals(EnumAddType.add)) {
                getPresenter().addEvalutationRebateSet(getPresenter().getEmployeer().getId()
                        , good, middle, low, null);
            }
            if (enumAddType.equals(EnumAddType.edit)) {
                getPresenter().updateEvalutationRebateSet(rewardBean.getId(), getPresenter().getEmployeer().getId()
                        , good, middle, low, rewardBean.getParentId(), rewardBean.getSysSign(), rewardBean.getCompanyId()
                        , rewardBean.getGroupId());
            }

            if (enumAddType.equals(EnumAddType.relate_add)) {
                getPresenter().addEvalutationRebateSet(getPresenter().getEmployeer().getId()
                        , good, middle, low, getPresenter().getParentId());
            }
            if (enumAddType.equals(EnumAddType.relate_edit)) {
                getPresenter().updateEvalutationRebateSet(rewardBean.getId(), getPresenter().getEmployeer().getId()
                        , good, middle, low, rewardBean.getParentId(), rewardBean.getSysSign(), rewardBean.getCompanyId()
                        , rewardBean.getGroupId());
            }

        });
        ClickView(R.id.ivBack).subscribe(o -> onBackPressed());
        ClickView(R.id.rlChooseEmp).subscribe(o -> {
            // Related modes pass the parent id to the picker, while plain modes open it with no
            // bundle.
            if (enumAddType.equals(EnumAddType.edit) || enumAddType.equals(EnumAddType.add)) {
                LaunchUtil.launchActivity(this, RewardChooseEmpActivity.class, null, REQUEST_CODE_EMP);
            } else if (enumAddType.equals(EnumAddType.relate_add)
                    || enumAddType.equals(EnumAddType.relate_edit)) {
                LaunchUtil.launchActivity(this, RewardChooseEmpActivity.class,
                        RewardChooseEmpActivity.buildBundle(getPresenter().getParentId()), REQUEST_CODE_EMP);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EMP:
                // the employee picker answers with result code 3
                if (resultCode == 3) {
                    getPresenter().setEmployeer((EmployeeBean) data.getSerializableExtra("employee"));
                    tvOccupationName.setText(getPresenter().getEmployeer().getName());
                }
                break;
        }
    }

}
