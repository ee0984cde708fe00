/*
 * Cash-out screen for one employee, opened for a result from the ranking list. startActivity packs
 * the name, balance, employee id and group id into the intent, and getExtra copies them into
 * ExtractCashPresenter. The list mixes a header row (mType 0), which holds the amount input and
 * buttons, with record rows (mType 1) showing past cash-outs. A TextWatcher keeps the typed amount
 * in the presenter, and the amount is checked against the balance before cashOut is called.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewStub;
import android.widget.EditText;

import com.sxu.shadowdrawable.ShadowDrawable;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.ExtractCash;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.utils.MoneyUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ExtractCashPresenter.class)
public class ExtractCashActivity extends BaseListActivity_evl<ExtractCash, ExtractCashPresenter> {

    public static final int REQUEST_CODE_CASH = 1000;

    /**
     * context must be an Activity, because the cast is needed for startActivityForResult. Callers
     * pass REQUEST_CODE_CASH so that EmpRankActivity can recognise the result.
     */
    public static void startActivity(Context context, int requestCode, String empName, double balance, String employeeId, String groupId) {
        Intent intent = new Intent(context, ExtractCashActivity.class);
        intent.putExtra("empName", empName);
        intent.putExtra("balance", balance);
        intent.putExtra("employeeId", employeeId);
        intent.putExtra("groupId", groupId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void getExtra() {
        Intent intent = getIntent();
        getPresenter().setEmpName(intent.getStringExtra("empName"));
        // A missing balance extra reads as 0.
        getPresenter().setBalance(intent.getDoubleExtra("balance", 0f));
        getPresenter().setEmployeeId(intent.getStringExtra("employeeId"));
        getPresenter().setGroupId(intent.getStringExtra("groupId"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_cash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ExtractCash> dataList) {
        return new MultiItemTypeAdapter<ExtractCash>(this, dataList)
                .addItemViewDelegate(new ItemViewDelegate<ExtractCash>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_extract_cash_head;
                    }

                    @Override
                    public boolean isForViewType(ExtractCash extractCash, int position) {
                        // The row type is chosen by mType alone: 0 uses the header layout and 1
                        // uses the record layout. Any other value matches neither delegate.
                        return extractCash.mType == 0;
                    }

                    @Override
                    public void convert(ViewHolder holder, ExtractCash extractCash, int position) {
                        EditText etExtrachCashMoney = (EditText) holder.getView(R.id.etExtrachCashMoney);
                        holder.setText(R.id.tvExtrachCashAccount, extractCash.extractCashAccount);
                        holder.setText(R.id.tvAccountBalance, "¥" + NumberUtils.priceFormat(extractCash.accountBalance));

                        // A zero amount leaves the field empty instead of showing a formatted
                        // zero.
                        etExtrachCashMoney.setText(extractCash.extractCasMoney == 0 ? "" : NumberUtils.priceFormat(extractCash.extractCasMoney));
                        etExtrachCashMoney.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Keeps at most two decimal places. For "12.345" the length is 6
                                // and the dot is at index 2, so 6-1-2=3 digits follow it; the text
                                // is cut at index 5, giving "12.34", and the cursor moves to the
                                // end.
                                if ((s.toString().contains(".")) && (s.length() - 1 - s.toString().indexOf(".") > 2)) {
                                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                    etExtrachCashMoney.setText(s);
                                    etExtrachCashMoney.setSelection(s.length());
                                }
                                double d;
                                try {
                                    // Empty input counts as 0, so the presenter's amount follows
                                    // the field even when the field is cleared.
                                    d = TextUtils.isEmpty(s.toString()) ? 0 : Double.parseDouble(s.toString());
                                } catch (NumberFormatException e) {
                                    // incomplete input such as "."
                                    d = 0;
                                }
                                getPresenter().setCashOutAmount(d);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Filling in the whole balance sets the field's text, which runs the
                        // watcher above and so updates the presenter's amount.
                        holder.setOnClickListener(R.id.tvExtractCashAll, view -> etExtrachCashMoney.setText(NumberUtils.priceFormat(extractCash.accountBalance)));
                        holder.setOnClickListener(R.id.btnExtrachCash, view -> {
                            // The checks run in order: zero balance, then zero amount, then an
                            // amount above the balance. cashOut is called only when all three
                            // pass.
                            if (extractCash.accountBalance == 0) {
                                ToastUtil.showToast("余额为0，无法提现");
                            } else if (getPresenter().getCashOutAmount() == 0) {
                                ToastUtil.showToast("请输入提现金额");
                            } else if (getPresenter().getCashOutAmount() > extractCash.accountBalance) {
                                ToastUtil.showToast("提现金额超出账户余额");
                            } else {
                                getPresenter().cashOut();
                            }
                        });
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<ExtractCash>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_extract_cash_record;
                    }

                    @Override
                    public boolean isForViewType(ExtractCash extractCash, int position) {
                        return extractCash.mType == 1;
                    }

                    @Override
                    public void convert(ViewHolder holder, ExtractCash extractCash, int position) {
                        ShadowDrawable.setShadowDrawable(holder.getView(R.id.llWrapContent), Color.parseColor("#ffffff"), 8, Color.parseColor("#16000000"), 10, 0, 2);
                        // Only the first 10 characters of applyTime are shown, so applyTime must
                        // be at least 10 characters long.
                        holder.setText(R.id.tvDate, extractCash.applyTime.substring(0, 10));
                        holder.setText(R.id.tvOperation, extractCash.operator);
                        holder.setText(R.id.tvExtractCash, "¥" + MoneyUtils.dealMoney(extractCash.cashOutAmount));
                        holder.setText(R.id.tvBalance, "¥" + MoneyUtils.dealMoney(extractCash.leftAmount));
                    }
                });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
