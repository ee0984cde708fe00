/*
 * Lists one customer's recharge records as a pull-down list, with one card per record. The
 * customer id goes from newInstance through the arguments to the presenter in getExtra. The
 * adapter from getListAdapter binds the presenter's list field by field and formats amounts with
 * NumberUtils.priceFormat.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustomerRecharge;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerRecordRechargePresenter.class)
public class CustomerRecordRechargeFragment extends BaseListFragment<CustomerRecharge, CustomerRecordRechargePresenter> {
    /**
     * getExtra reads the id back with this same key.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";


    /**
     * Build the fragment with this factory so the id comes back from the arguments when the
     * fragment is re-created.
     */
    public static CustomerRecordRechargeFragment newInstance(int customerId) {
        CustomerRecordRechargeFragment customerRecordRecharge = new CustomerRecordRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        customerRecordRecharge.setArguments(bundle);
        return customerRecordRecharge;
    }

    @Override
    public void getExtra() {
        // Bundle.getInt returns 0 when the key is absent.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerRecharge> dataList) {
        return new CommonAdapter<CustomerRecharge>(getActivity(), R.layout.item_customer_rechargerecord, dataList) {
            @Override
            protected void convert(ViewHolder holder, final CustomerRecharge customerRecharge, int position) {
                holder.setText(R.id.tvBusinessType, customerRecharge.getType());
                // The amount label depends on mType. A value of 0 or 1 selects the gift-amount
                // label; any other value, such as 2, selects the discount-amount label.
                holder.setText(R.id.tvTypeAmount, customerRecharge.mType == 0 || customerRecharge.mType == 1 ? "赠送金额" : "优惠金额");
                holder.setText(R.id.tvGroupName, customerRecharge.mGroupName);
                holder.setText(R.id.tvCardName, customerRecharge.mCardName);
                holder.setText(R.id.tvTotalAmount, NumberUtils.priceFormat(customerRecharge.mTotalAmount));
                holder.setText(R.id.tvAmountType, customerRecharge.mAmountType);
                holder.setText(R.id.tvCreateTime, customerRecharge.mCreateTime);
                holder.setText(R.id.tvZSYH_Amount, NumberUtils.priceFormat(customerRecharge.mZSYH_Amount));
                holder.setText(R.id.tvReal_Amount, NumberUtils.priceFormat(customerRecharge.mReal_Amount));
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Top gap above the first card only and a bottom gap under every card, both scaled
                // by AutoUtils. This matches the consumption list's spacing.
                if(parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = AutoUtils.getPercentHeightSize(25);
                }
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down only. The presenter ignores the page id and fetches the whole list on every
        // load.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
