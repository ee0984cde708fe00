/*
 * Loads the current commission setting from the server into a radio group and two fields, checks
 * the user's changes and saves them back. initData fetches the setting; setData stores it in
 * setting and fills the form. save validates through parse, sends the stored setting's id (null
 * when nothing was loaded) with the new type and values, then refills the form from the reply.
 * Both requests are bound to the activity's DESTROY event, so their results are not delivered
 * after destroy. The unit label follows the checked button through the change listener set in
 * setListener.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.WithdrawSetting;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.LoadingSubscriber;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 提成设置: the staff commission on each prize they bring in. Type 0 pays a fixed amount
 * (value1 yuan), type 1 a percentage (value1 %) of the prize price, at most value2 yuan when
 * value2 is above 0. "员工账户" opens the staff accounts for paying out.
 */
@RequiresPresenter(WithdrawSettingPresenter_hx.class)
public class WithdrawSettingActivity_hx extends BaseActivity<WithdrawSettingPresenter_hx> {

    /**
     * The last setting returned by the server; its id tells a save which record to update. Null
     * until a load or a save returns one.
     */
    private WithdrawSetting setting;
    private RadioGroup rgType;
    private EditText etValue1, etValue2;
    private TextView tvUnit;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_withdraw_setting_hx)
                .setRightText(R.string.action_staff_account_hx)
                .setOnRightClickListener(v -> startActivity(new Intent(this, AccountListActivity_hx.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_setting_hx;
    }

    @Override
    protected void initView() {
        rgType = (RadioGroup) findViewById(R.id.rg_type_hx);
        etValue1 = (EditText) findViewById(R.id.et_value1_hx);
        etValue2 = (EditText) findViewById(R.id.et_value2_hx);
        tvUnit = (TextView) findViewById(R.id.tv_unit_hx);
    }

    @Override
    protected void initData() {
        RetrofitDao_hx.getInstance().getApiService()
                .getWithdrawSetting()
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<WithdrawSetting>() {
                    @Override
                    public void onNext(WithdrawSetting withdrawSetting) {
                        // A null reply leaves the form as it was.
                        if (withdrawSetting != null) {
                            setData(withdrawSetting);
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        // Changing the type only swaps the unit label; the typed values are kept.
        rgType.setOnCheckedChangeListener((group, checkedId) -> showUnit());
        ClickView(R.id.bt_save).subscribe(aVoid -> save());
    }

    private int getType() {
        // Any state other than the percent button being checked, including no button checked,
        // counts as type 0 (fixed amount).
        return rgType.getCheckedRadioButtonId() == R.id.rb_percent_hx ? 1 : 0;
    }

    private void showUnit() {
        tvUnit.setText(getType() == 1 ? "%" : "元");
    }

    private void setData(WithdrawSetting withdrawSetting) {
        setting = withdrawSetting;
        rgType.check(withdrawSetting.type == 1 ? R.id.rb_percent_hx : R.id.rb_amount_hx);
        // Called directly because RadioGroup.check fires no change event when the button is
        // already checked, and the label must still match the loaded type.
        showUnit();
        etValue1.setText(String.valueOf(withdrawSetting.value1));
        etValue2.setText(String.valueOf(withdrawSetting.value2));
    }

    /**
     * Empty text counts as 0; text that is not a number gives -1, which save rejects.
     */
    private static double parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void save() {
        int type = getType();
        // Trimmed first, so " 12 " reads as 12.
        double value1 = parse(etValue1.getText().toString().trim());
        double value2 = parse(etValue2.getText().toString().trim());
        // Empty input (0), a zero, a negative number and text that is not a number (-1) are all
        // rejected here.
        if (value1 <= 0) {
            ToastUtil.showToast("请输入正确的提成");
            return;
        }
        // Only a percentage has an upper bound: 150 is rejected as type 1 but accepted as type 0.
        if (type == 1 && value1 > 100) {
            ToastUtil.showToast("提成比例不能超过100%");
            return;
        }
        // An empty cap parses to 0 and passes, which means no cap; a negative number or text that
        // is not a number fails.
        if (value2 < 0) {
            ToastUtil.showToast("请输入正确的封顶金额");
            return;
        }
        // With no setting loaded, the id is null.
        RetrofitDao_hx.getInstance().getApiService()
                .saveWithdrawSetting(setting != null ? setting.id : null, type, value1, value2)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoadingSubscriber<WithdrawSetting>(WithdrawSettingActivity_hx.this) {
                    @Override
                    public void onNext(WithdrawSetting withdrawSetting) {
                        closeLoadingDialog();
                        ToastUtil.showToast("保存成功");
                        if (withdrawSetting != null) {
                            // Storing the reply keeps its id, so a later save updates the same
                            // record.
                            setData(withdrawSetting);
                        }
                    }
                });
    }
}
