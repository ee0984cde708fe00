/*
 * Shows a customer's maintenance history as a list of cards, where the first card is the upcoming
 * maintenance and every later card is a past visit. Launch arguments go straight into the
 * presenter, which loads the list and puts that upcoming entry first. The adapter switches style,
 * text and tap target on whether the row is at position 0. The list refreshes on every resume and
 * only by pull-down.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.MaintainRecord;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainTimePresenter.class)
public class ReceptionMaintainTimeFragment extends BaseListFragment<MaintainRecord, ReceptionMaintainTimePresenter> {

    /**
     * Argument keys must match those read in getExtra, where a missing value becomes 0.
     */
    public static ReceptionMaintainTimeFragment newInstance(int customerId, int curMileage, int carModelId) {
        ReceptionMaintainTimeFragment fragment = new ReceptionMaintainTimeFragment();
        Bundle args = new Bundle();
        args.putInt("customerId", customerId);
        args.putInt("curMileage", curMileage);
        args.putInt("carModelId", carModelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        int customerId = getArguments().getInt("customerId", 0);
        int curMileage = getArguments().getInt("curMileage", 0);
        int carModelId = getArguments().getInt("carModelId", 0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setCurMileage(curMileage);
        getPresenter().setCarModelId(carModelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestRefreshData(false);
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
    public RecyclerView.Adapter getListAdapter(List<MaintainRecord> dataList) {
        return new CommonAdapter<MaintainRecord>(getContext(), R.layout.item_maintain_time, dataList) {
            @Override
            protected void convert(ViewHolder holder, MaintainRecord maintainRecord, int position) {
                CardView cardView = (CardView) holder.getView(R.id.cardView);
                // Position 0 uses a white card and a blue mileage badge; all other rows use the
                // divider colour and a grey badge, so the upcoming entry stands out.
                cardView.setCardBackgroundColor(ContextCompat.getColor(ReceptionMaintainTimeFragment.this.getContext(), position == 0 ? R.color.white : R.color.Color_Divider));
                holder.setBackgroundRes(R.id.tvMileage, position == 0 ? R.drawable.ic_maintain_blue : R.drawable.ic_maintain_gray);
                // The upcoming entry has no visit date, so its time field is hidden.
                holder.setVisible(R.id.tvTime, position != 0);
                // The upcoming card counts the items expected next, e.g. 5 gives "预计本次保养项有：5项";
                // past cards show how many items that visit had.
                holder.setText(R.id.tvTitle, position == 0 ? "预计本次保养项有：" + maintainRecord.mNextKeepProjectCount + "项" : "保养项有：" + maintainRecord.mProjectCount + "项");
                // The upcoming card shows the current mileage from the presenter rather than a
                // value from the record.
                holder.setText(R.id.tvMileage, (position == 0 ? getPresenter().getCurMileage() : maintainRecord.mMileage) + "  KM");
                holder.setText(R.id.tvTime, TextUtils.isEmpty(maintainRecord.mTime) ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(maintainRecord.mTime), "yyyy/MM/dd"));

                holder.getConvertView().setOnClickListener(v -> {
                    // The upcoming card opens ReceptionMaintainProjectActivity with customer id,
                    // current mileage and car model id; a past card opens that visit's history
                    // with its time, mileage and item count.
                    if (position == 0) {
                        LaunchUtil.launchActivity(ReceptionMaintainTimeFragment.this.getContext(), ReceptionMaintainProjectActivity.class,
                                ReceptionMaintainProjectActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCurMileage(), getPresenter().getCarModelId()));
                    } else {
                        LaunchUtil.launchActivity(ReceptionMaintainTimeFragment.this.getContext(), ReceptionMaintainHistoryActivity.class,
                                ReceptionMaintainHistoryActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId(), maintainRecord.mTime,
                                        maintainRecord.mMileage, maintainRecord.mProjectCount));
                    }
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // With padding clipping off, cards can draw into the list's padding while scrolling.
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, which
                // takes the no-top-gap branch.
                int position = parent.getChildAdapterPosition(view);
                // Only the first card gets a top gap, so the list starts 10 scaled units down,
                // while every card keeps 10 units below it.
                outRect.top = AutoUtils.getPercentHeightSize(position == 0 ? 10 : 0);
                outRect.bottom = AutoUtils.getPercentHeightSize(10);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
