/*
 * Shows one staff member's account: a header with photo, name, total withdrawn and balance, taken
 * from the "staff" intent extra, above a paged list of account-detail records that the presenter
 * loads. getExtra hands the staff to the presenter, and initData reads it back from there, so the
 * header stays empty unless getExtra ran first. Each list delivery overwrites the header totals
 * with the first record's figures. A static instance, set in initView and cleared in onDestroy,
 * lets the withdraw screen call refresh after a withdrawal. The title bar's right action opens
 * that screen with the same staff.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.AccountDetail;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.ui.withdrawsetting.adapter.AccountDetailAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AccountDetailPresenter_hx.class)
public class AccountDetailActivity_hx extends BaseListActivity_hx<AccountDetail,AccountDetailPresenter_hx> {
    public static AccountDetailActivity_hx instance;
    private ImageView ivHead;
    private TextView tvName;//账户名称
    private TextView tvTotalWithdraw;//总提现金额
    private TextView tvBalance;//账户余额

    @Override
    public void getExtra() {
        // If the extra is absent the presenter receives null; initData tolerates that, but the
        // presenter's list request reads staff.id.
        Staff staff = (Staff) getIntent().getSerializableExtra("staff");
        getPresenter().setStaff(staff);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild
                .config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_account_detail)
                .setRightText(R.string.action_withdraw)
                .setOnRightClickListener(v -> startActivity(new Intent(this,WithdrawActivity_hx.class).putExtra("staff",getPresenter().getStaff())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initView() {
        instance = this;
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTotalWithdraw = (TextView) findViewById(R.id.tv_totalWithdraw);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
    }

    @Override
    protected void initData() {
        Staff staff = getPresenter().getStaff();
        if(staff != null){
            if(!TextUtils.isEmpty(staff.photo)){
                // The photo value is a path appended to a fixed host, and the default icon is
                // passed for both remaining image arguments.
                UiUtil.setCircleImage(ivHead, "http://www.images-host.example"+staff.photo,62,R.mipmap.icon_accoount_default, R.mipmap.icon_accoount_default);
            }else {
                ivHead.setImageResource(R.mipmap.icon_accoount_default);
            }
            tvName.setText(staff.name);
            tvTotalWithdraw.setText("￥"+staff.totalWithdrawals);
            tvBalance.setText("￥"+staff.balance);
        }
    }

    @Override
    public void showListItems(boolean isRefresh, List<AccountDetail> list) {
        super.showListItems(isRefresh, list);
        // An empty page keeps the values written by initData; a non-empty one replaces them with
        // the first record's, so a balance of 12.5 shows as ￥12.50.
        if(list.size()!=0){
            tvTotalWithdraw.setText("￥"+String.format("%.2f",list.get(0).totalWithdrawals));
            tvBalance.setText("￥"+String.format("%.2f",list.get(0).balance));
        }

    }
    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<AccountDetail> listData) {
        return new AccountDetailAdapter(this,listData);
    }
    /**
     * Called through the static instance by the withdraw screen once a withdrawal succeeds.
     */
    public void refresh(){
        requestRefreshData(false);
    }

    @Override
    protected void onDestroy() {
        instance=null;
        super.onDestroy();
    }
}
