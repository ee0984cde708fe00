/*
 * Shows one customer's consumption records as a pull-down list, with one card per sale and that
 * sale's line items expanded inside it. newInstance puts the customer id in the arguments,
 * getExtra passes it to the paired presenter, and the adapter from getListAdapter renders the
 * presenter's list. On every bind, each card's product area is rebuilt from the sale's ShopList,
 * using either a priced product row or a name-and-type row for each entry.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustSaleInfo;
import com.hg.housekeeper.data.model.ShopListItem;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerRecordConsumeListPresenter.class)
public class CustomerRecordConsumeFragment extends BaseListFragment<CustSaleInfo, CustomerRecordConsumeListPresenter> {

    /**
     * getExtra reads the id back with this same key.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";

    /**
     * Build the fragment with this factory so the id is kept in the arguments bundle and comes
     * back when the fragment is re-created.
     */
    public static CustomerRecordConsumeFragment newInstance(int customerId) {
        CustomerRecordConsumeFragment customerPayRecordFragment = new CustomerRecordConsumeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        customerPayRecordFragment.setArguments(bundle);

        return customerPayRecordFragment;
    }

    @Override
    public void getExtra() {
        // If the argument is absent, the id falls back to 0 and the presenter queries with 0.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID, 0);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected int getLayoutId() {
        // Generic list layout; getListViewStub needs it to contain a listViewStub view.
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
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first card gets a top gap, and every card gets a bottom gap, so cards
                // are not separated by two gaps. AutoUtils scales both sizes to screen height.
                if(parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = AutoUtils.getPercentHeightSize(25);
                }
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustSaleInfo> dataList) {
        return new CommonAdapter<CustSaleInfo>(getActivity(), R.layout.item_customer_payrecord, dataList) {

            @Override
            protected void convert(ViewHolder holder, final CustSaleInfo data, int position) {
                holder.setText(R.id.tvGroupName, data.GroupName);
                holder.setText(R.id.tvSaleTime, data.SaleTime);
                // The discount is not stored but computed. For example, Total 120 and RealAmount
                // 100 give 20, which priceFormat formats.
                holder.setText(R.id.tvReduce, "整单优惠￥" + NumberUtils.priceFormat(data.Total - data.RealAmount));
                holder.setText(R.id.tvTotal, "合计￥" + NumberUtils.priceFormat(data.Total));
                holder.setText(R.id.tvRealAmount, "￥" + NumberUtils.priceFormat(data.RealAmount));
                holder.setText(R.id.tvNO, data.OrderId);
                holder.setText(R.id.tvKi, "公里数:" + data.Themileage + "KM");
                holder.setText(R.id.tvCardCode, "卡号:" + data.CardCode);
                holder.setText(R.id.tvCarCode, "车牌:" + data.CarCode);
                holder.setText(R.id.tvPayDetails, data.PayDetails);
                // Visibility is set in both directions, so a reused holder never keeps the
                // previous card's state. Null or empty details hide the line.
                holder.getView(R.id.tvPayDetails).setVisibility(TextUtils.isEmpty(data.PayDetails) ? View.GONE : View.VISIBLE);
                LinearLayout llProductContainer = holder.getView(R.id.llProductContainer);
                setContainerData(llProductContainer, data.ShopList);
            }

            private void setContainerData(LinearLayout llProductContainer, List<ShopListItem> shopList) {
                // Rows are added as child views, so the container is cleared first. Without this,
                // a reused holder would stack the new sale's rows under the old sale's rows.
                llProductContainer.removeAllViews();
                // Expects a non-null list, and an empty list leaves the container empty. Only the
                // last entry hides its divider; with three entries, only index 2 gets isHide true.
                for(int i = 0; i < shopList.size(); i ++) {
                    ShopListItem shopListItem = shopList.get(i);
                    // TypeID "0" selects the describe row. Any other value, null included, selects
                    // the priced shop row.
                    if(!"0".equals(shopListItem.TypeID)) {
                        setShopData(llProductContainer, shopListItem, i == shopList.size() - 1);
                    } else {
                        setDescribeData(llProductContainer, shopListItem, i == shopList.size() - 1);
                    }
                }
            }

            private void setDescribeData(LinearLayout llProductContainer, ShopListItem shopListItem, boolean isHide) {
                // The row is inflated against the container without attaching it, so it takes the
                // container's layout params, and addView then attaches it once.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_consumershop_describe, llProductContainer, false);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                TextView tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
                tvName.setText(shopListItem.ShopName);
                tvDescribe.setText(shopListItem.getTypeName());
                view.findViewById(R.id.divider).setVisibility(isHide ? View.GONE : View.VISIBLE);
                llProductContainer.addView(view);
            }

            private void setShopData(LinearLayout llProductContainer, ShopListItem shopListItem, boolean isHide) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_consumeshop, llProductContainer, false);
                TextView tvShopName = (TextView) view.findViewById(R.id.tvShopName);
                TextView tvShopCode = (TextView) view.findViewById(R.id.tvShopCode);
                TextView tvRealPrice = (TextView) view.findViewById(R.id.tvRealPrice);
                TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
                TextView tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
                tvShopName.setText(shopListItem.ShopName);
                tvShopCode.setText(shopListItem.ShopCode);

                tvPrice.setText("￥"+NumberUtils.priceFormat(shopListItem.OglPrice));
                tvRealPrice.setText("￥"+NumberUtils.priceFormat(shopListItem.Price));
                // A Discount of exactly 10 hides the discounted price and leaves the original
                // price plain. Any other value shows both prices and strikes through the original.
                // Each row is freshly inflated, so the strike flag never needs clearing.
                tvRealPrice.setVisibility(shopListItem.Discount == 10 ? View.GONE : View.VISIBLE);
                if(shopListItem.Discount != 10) {
                    tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                tvNum.setText("×"+shopListItem.Num);
                tvDescribe.setText(shopListItem.getTypeName());
                view.findViewById(R.id.divider).setVisibility(isHide ? View.GONE : View.VISIBLE);
                llProductContainer.addView(view);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down refresh only. The presenter ignores the page id and returns the whole list on
        // every load.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
