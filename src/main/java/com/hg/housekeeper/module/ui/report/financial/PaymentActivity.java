/*
 * Lists payables in a pull-down-only list with search and a summary line for count and due total.
 * It works like the receivables screen: typing stores the keyword, and a tap on search or the
 * Enter key refreshes. Unlike that screen, each row's share is computed on the client from the
 * row's due amount and the presenter's totalSum.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Payment;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PaymentPresenter.class)
public class PaymentActivity extends BaseListActivity<Payment.Pay, PaymentPresenter> {

    private EditText edtSearch;
    private TextView tvSearch, tvCount, tvTotalMoney;


    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("应付款");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Payment.Pay> dataList) {
        return new CommonAdapter<Payment.Pay>(this, R.layout.item_payment, dataList) {
            @Override
            protected void convert(ViewHolder holder, Payment.Pay s, int position) {
                holder.setText(R.id.tvNO, Integer.toString(position + 1));
                // Row numbers start at 1.
                holder.setText(R.id.tvName, s.mName);
                holder.setText(R.id.tvMoney, NumberUtils.priceFormat(s.mDueAmount));
                // totalSum is parsed from text for every bound row. A zero total shows "0.00%"
                // instead of dividing by zero, which would give Infinity or NaN.
                if (Float.parseFloat(getPresenter().totalSum) == 0){
                    holder.setText(R.id.tvProportion, "0.00%");
                }else {
                    // The row's share of the total, as a percentage: a due amount of 250 out of
                    // 1000 gives 0.25 × 100 = 25, which is then passed through priceFormat.
                    float fProportion = Float.parseFloat(s.mDueAmount) / Float.parseFloat(getPresenter().totalSum) * 100;
                    holder.setText(R.id.tvProportion, new StringBuffer(NumberUtils.priceFormat(fProportion)).append("%").toString());
                }
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a one-unit scaled gap under each row as a separator.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Tapping the search row only opens the keyboard.
        ClickView(R.id.rlSearch).subscribe(aVoid -> {
            KeyboardUtils.showSoftInput(this, edtSearch);
        });
        ClickView(tvSearch).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this, edtSearch);
            requestRefreshData(true);
        });
        edtSearch.setOnKeyListener((view, i, keyEvent) -> {
            // Enter hides the keyboard and refreshes. Returning false leaves the key event to the
            // field's default handling.
            if (i == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                requestRefreshData(true);
            }
            return false;
        });
        // Each edit updates the presenter keyword, which is used on the next refresh.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Shows the count and the due total from the payment summary. mDueSum is formatted like each
     * row's money value.
     */
    public void showStatistics(Payment payment) {
        tvCount.setText("数量:" + payment.mCount);
        tvTotalMoney.setText("总金额:￥" + NumberUtils.priceFormat(payment.mDueSum));
    }


}
