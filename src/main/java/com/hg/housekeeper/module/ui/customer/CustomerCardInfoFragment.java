/*
 * Fragment listing one customer's cards in a recycler view, with buttons that open
 * CardStoreHandleActivity or CardTimesHandleActivity for that customer. The customer id arrives
 * through the arguments set in newInstance and is handed to the presenter in getExtra. Every
 * launch reads the id back from the presenter. Each card row shows amounts formatted by
 * NumberUtils and renewal and package buttons gated on CARD module permission. When the card has
 * packages, the row also shows a nested list built by inflating one child view per package. The
 * loading listener customizes the empty and retry states, and the recycler gets top padding plus a
 * bottom gap under each item.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.model.CustomerCard;
import com.hg.housekeeper.data.model.CustomerCardPackage;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.card.CardStoreHandleActivity;
import com.hg.housekeeper.module.ui.card.CardStoreRenewalActivity;
import com.hg.housekeeper.module.ui.card.CardTimesHandleActivity;
import com.hg.housekeeper.module.ui.card.CardTimesRenewalActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCardInfoPresenter.class)
public class CustomerCardInfoFragment extends BaseListFragment<CustomerCard, CustomerCardInfoPresenter> {

    /**
     * Card section of the layout, shown or hidden as a whole by the permission check in initData.
     */
    private RelativeLayout rlCard;

    private static final String KEY_CUSTOMER_ID = "customerId";

    /**
     * Puts the id in the fragment arguments so it survives fragment re-creation. getExtra reads it
     * back from there.
     */
    public static CustomerCardInfoFragment newInstance(int id) {
        CustomerCardInfoFragment fragment = new CustomerCardInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Bundle.getInt returns 0 when the key is missing.
        int id = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_card;
    }

    @Override
    protected void initView() {
        rlCard = (RelativeLayout) findViewById(R.id.rlCard);
    }

    @Override
    protected void initData() {
        // Permission is checked once here. A change in permission is not reflected until initData
        // runs again.
        rlCard.setVisibility(PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        // The customer id is read from the presenter at click time, after getExtra has stored it.
        ClickView(R.id.tvHandleStoreCard).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), CardStoreHandleActivity.class, CardStoreHandleActivity.buildBundle(getPresenter().getCustomerId())));
        ClickView(R.id.tvHandleTimesCard).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), CardTimesHandleActivity.class, CardTimesHandleActivity.buildBundle(getPresenter().getCustomerId())));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerCard> dataList) {
        return new CommonAdapter<CustomerCard>(getActivity(), R.layout.item_customer_cardinfo, dataList) {

            @Override
            protected void convert(ViewHolder holder, CustomerCard data, int position) {
                holder.setText(R.id.tvCardType, data.mCardName);
                holder.setText(R.id.tvCardCode, data.mCode);
                holder.setText(R.id.tvCreateTime, data.mCreateTime);
                // All three amounts, including mScore, go through priceFormat, so the score is
                // shown in the same number format as the prices.
                holder.setText(R.id.tvRealAmount, NumberUtils.priceFormat(data.mRealAmount));
                holder.setText(R.id.tvZSAmount, NumberUtils.priceFormat(data.mZSAmount));
                holder.setText(R.id.tvScore, NumberUtils.priceFormat(data.mScore));
                // Both buttons use the same CARD permission check that controls rlCard.
                holder.setVisible(R.id.tvRenewalCard, PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD));
                holder.setVisible(R.id.tvBuyPackage, PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD));
                // Renewal and package purchase pass the whole card together with the customer id.
                holder.setOnClickListener(R.id.tvRenewalCard, view -> LaunchUtil.launchActivity(getContext(), CardStoreRenewalActivity.class, CardStoreRenewalActivity.buildBundle(getPresenter().getCustomerId(), data)));
                holder.setOnClickListener(R.id.tvBuyPackage, view -> LaunchUtil.launchActivity(getContext(), CardTimesRenewalActivity.class, CardTimesRenewalActivity.buildBundle(getPresenter().getCustomerId(), data)));
                LinearLayout llContainer = (LinearLayout) holder.getView(R.id.llContainer);
                // Rows are recycled, so the package views from the previous binding must be
                // removed first. Without this, package rows would pile up each time a row is
                // rebound.
                if (llContainer.getChildCount() > 0) {
                    llContainer.removeAllViews();
                }
                //此处分别布局各个卡的详情
                if (data.mPackageList.size() != 0) {
                    // Inflated with a null parent, so layout params on the XML root are not
                    // applied. One detail block is added per card, and package rows go into its
                    // inner llContainerList.
                    View consumeDetailView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_consume_detail, null);
                    LinearLayout llContainerList = (LinearLayout) consumeDetailView.findViewById(R.id.llContainerList);
                    llContainer.addView(consumeDetailView);
                    // Adds one child row per package, in list order.
                    for (CustomerCardPackage cardPackage : data.mPackageList) {
                        addConsumeDetailList(llContainerList, cardPackage);
                    }
                }
            }

            /**
             * 构造次卡前等项目详情
             */
            private void addConsumeDetailList(LinearLayout llContainerList, CustomerCardPackage cardPackage) {
                // Each package gets its own inflated row, also with a null parent, and it is
                // appended to the card's inner list.
                View detailView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_consume_detailchild, null);
                TextView tvShopName = (TextView) detailView.findViewById(R.id.tvShopName);
                tvShopName.setText(cardPackage.mShopName);
                TextView tvShopNum = (TextView) detailView.findViewById(R.id.tvShopNum);
                tvShopNum.setText(cardPackage.mShopNum);
                TextView tvSaleNum = (TextView) detailView.findViewById(R.id.tvSaleNum);
                tvSaleNum.setText(cardPackage.mSaleNum);
                TextView tvEndTime = (TextView) detailView.findViewById(R.id.tvEndTime);
                // The end time comes from CustomerCardPackage.getEndTime() rather than a field, so
                // whatever that method returns is shown as is.
                tvEndTime.setText(cardPackage.getEndTime());
                llContainerList.addView(detailView);
            }
        };
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry runs the full refresh of the card list.
                requestRefreshData(true);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvError);
                // The empty state reuses the shared tvError text view to show a card-specific
                // message.
                tvEmpty.setText(R.string.customer_card_empty);
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // Top padding of 25 scaled units, with clipToPadding off, pushes the first card down while
        // letting rows scroll through that gap.
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(25), 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last one, gets a bottom gap of 30 units scaled by
                // AutoUtils' percent height.
                outRect.bottom = AutoUtils.getPercentHeightSize(30);
            }
        });
    }
}
