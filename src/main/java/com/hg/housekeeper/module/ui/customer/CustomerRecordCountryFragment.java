/*
 * Displays a vehicle's nationwide repair history, looked up by VIN, as a pull-down list in which
 * each entry is either an image or a block of text fields. The VIN comes from the arguments and is
 * handed to the presenter in getExtra. The presenter updates the query-tip label through the
 * static setters here. Its mIsUnPay flag decides when the payment reminder dialog appears; either
 * the presenter or setUserVisibleHint shows it, and whichever does clears the flag.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.RepairRecord;
import com.hg.housekeeper.module.dialog.RemindDialogIos;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.LargeImageActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 车主档案-全国维修记录
 */
@RequiresPresenter(CustomerRecordCountryPresenter.class)
public class CustomerRecordCountryFragment extends BaseListFragment<RepairRecord.RecordResultBean, CustomerRecordCountryPresenter> {

    /**
     * Key under which the VIN is stored; newInstance and getExtra must use the same string.
     */
    private static final String KEY_CUSTOMER_VIN = "customerId";

    /**
     * Static, so the presenter can reach the label without a fragment reference. It points at the
     * view from the most recent initView, so the setters below need initView to have run.
     */
    private static TextView tvQueryTip;

    public static CustomerRecordCountryFragment newInstance(String vin) {
        CustomerRecordCountryFragment customerRecordCountryFragment = new CustomerRecordCountryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CUSTOMER_VIN, vin);
        customerRecordCountryFragment.setArguments(bundle);
        return customerRecordCountryFragment;
    }

    @Override
    public void getExtra() {
        String vin = getArguments().getString(KEY_CUSTOMER_VIN);
        getPresenter().setVin(vin);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_record;
    }

    @Override
    protected void initView() {
        tvQueryTip = (TextView) findViewById(R.id.tvQueryTip);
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
    public RecyclerView.Adapter getListAdapter(List<RepairRecord.RecordResultBean> dataList) {
        return new CommonAdapter<RepairRecord.RecordResultBean>(getContext(), R.layout.item_customer_payrecord_country, dataList) {
            @Override
            protected void convert(ViewHolder holder, final RepairRecord.RecordResultBean data, int position) {
                // istext 0 marks an image entry: the text blocks are hidden and tapping the row
                // opens the image full-size. Any other value shows the text blocks and hides the
                // image. Both branches set every visibility because holders are reused across both
                // kinds of entry.
                if(data.istext == 0){//图片
                    holder.setVisible(R.id.layoutInfo1, false);
                    holder.setVisible(R.id.tvLine, false);
                    holder.setVisible(R.id.layoutInfo2, false);
                    holder.setVisible(R.id.ivInfo, true);
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivInfo), data.mImages);
                    holder.getConvertView().setOnClickListener((View v)->{
                        LargeImageActivity.actionStart(getActivity(), data.mImages);
                    });
                } else {
                    holder.setText(R.id.tvDate, data.mDate);
                    holder.setText(R.id.tvKilm, data.mKilm + "公里");
                    holder.setText(R.id.tvDetail, data.mDetail);

                    holder.setText(R.id.tvRemark, data.mRemark);
                    holder.setText(R.id.tvMaterial, data.mCailiao);
                    holder.setText(R.id.tvOther, data.mOther);
                    holder.setVisible(R.id.layoutInfo1, true);
                    holder.setVisible(R.id.tvLine, true);
                    holder.setVisible(R.id.layoutInfo2, true);
                    holder.setVisible(R.id.ivInfo, false);
                }

            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Added after super.initListGroup() runs, this gives every row, including the first, the
        // same scaled top gap.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(29);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the reminder only when the tab becomes visible and the presenter still has a
        // pending unpaid flag, and then clears the flag. If the presenter already showed the
        // dialog while the tab was visible, the flag is false and the dialog does not appear
        // again.
        if(isVisibleToUser && getPresenter().mIsUnPay) {
            showUnPayRemind();
            getPresenter().mIsUnPay = false;
        }
    }

    public void showUnPayRemind() {
        // Notice with an empty first label and a cancel label. The text tells the user that the
        // VIN query must be paid for on the desktop side.
        BaseDialog.DialogContent content = new BaseDialog.DialogContent("", "取消").setContent("查询此车架号需要2元,请到电脑端支付查询,暂不支持app上支付查询,可查询免费车架号的全国维修记录。");
        RemindDialogIos.show(getContext(), content);
    }

    public static void setQueryTip(String strTip) {
        tvQueryTip.setText(strTip);
    }

    /**
     * Both static setters write to the shared label, so they affect whichever instance last ran
     * initView.
     */
    public static void setTvQueryTipVisibility(boolean isShow) {
        if(isShow) {
            tvQueryTip.setVisibility(View.VISIBLE);
        } else {
            tvQueryTip.setVisibility(View.GONE);
        }
    }
}
