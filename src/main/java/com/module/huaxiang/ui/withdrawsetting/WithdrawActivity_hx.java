/*
 * Lets the user withdraw an amount from a staff member's balance. The staff comes from the "staff"
 * intent extra, and its name and balance are shown. The top bar is wired by hand: it sets the
 * title, hides the right-side controls and makes the back icon finish the screen. The withdraw
 * button checks that a staff is present, the input is non-empty, and the amount is neither above
 * the balance nor zero before calling withDraw. withDraw posts the staff id and the entered text.
 * On success it closes the screen and refreshes the account-detail and account-list screens
 * through their static instances, if they are alive.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WithdrawPresenter_hx.class)
public class WithdrawActivity_hx extends BaseActivity<WithdrawPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private Staff staff;
    private TextView tvName;
    private TextView tvBalance;
    private EditText etMoney;

    @Override
    public void getExtra() {
        staff = (Staff) getIntent().getSerializableExtra("staff");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_withdraw);
        // Both right-side controls are hidden; the icon still gets an image but stays invisible.
        tvTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        etMoney = (EditText) findViewById(R.id.et_money);
    }

    @Override
    protected void initData() {
        if (staff != null) {
            tvName.setText(staff.name);
            tvBalance.setText("￥" + staff.balance);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> {
            finish();
        });
        ClickView(R.id.bt_withdraw).subscribe(aVoid -> {
            String money = etMoney.getText().toString().trim();
            if (staff != null) {
                // Empty input does nothing and shows no message.
                if(!money.isEmpty()){
                    // a lone "." cannot be parsed as a number
                    if (money.equals(".")) {
                        // ".0" parses to 0.0, so the zero check below rejects it.
                        money=".0";
                    }
                    double dMoney = Double.parseDouble(money);
                    // With a balance of 100, an input of 100.5 is refused and 100 is allowed.
                    if(dMoney>staff.balance){
                        ToastUtil.showToast("不能大于余额");
                    }else     if(Double.parseDouble(money)==0){
                        ToastUtil.showToast("不能为0");
                    }else {
                        withDraw();
                    }
                }
            }else {
                ToastUtil.showToast("未获取到员工信息");
            }
        });
    }

    /**
     * Needs a non-null staff, which the button handler checks before calling.
     */
    private void withDraw() {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .accountWithDraw(staff.id, etMoney.getText().toString().trim())
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling is left to CommonSubscriber.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response o) {
                        // Refreshes the detail screen and the list screen; either may be absent,
                        // hence the null checks.
                        finish();
                        ToastUtil.showToast("提现成功");
                        if(AccountDetailActivity_hx.instance != null){
                            AccountDetailActivity_hx.instance.refresh();//刷新明细
                        }
                        if(AccountListActivity_hx.instance != null){//从员工列表进入提现刷新列表
                            AccountListActivity_hx.instance.refresh();
                        }
                    }
                });

    }
}
