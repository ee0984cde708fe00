/*
 * Lets the user pick one of the pending orders or start a new one. show() appends a blank
 * PendingOrder to the given list so that the last row serves as the "新增" entry. It then opens a
 * dialog that touching outside does not cancel. Each row checks whether it is at the last position
 * to decide its text, its style and which OnPendingOrderListener method a tap calls.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PendingOrder;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

public class PendingOrderDialog extends BaseDialog {

    private OnPendingOrderListener mOnPendingOrderListener;
    private List<PendingOrder> mPendingOrders;

    /**
     * The list is changed in place, so it must support add. The caller will also see the extra
     * blank entry afterwards.
     */
    public static PendingOrderDialog show(Context context, List<PendingOrder> pendingOrders){

        PendingOrderDialog dialog = new PendingOrderDialog(context);
        dialog.mPendingOrders = pendingOrders;
        // With two orders the list grows to three rows, and index 2 is the blank entry shown as
        // "新增".
        dialog.mPendingOrders.add(new PendingOrder());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    protected PendingOrderDialog(Context context) {
        super(context, false);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_pending_order, null);
    }

    @Override
    protected void initView(View content) {
        RecyclerView rvOrder = (RecyclerView) content.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvOrder.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a bottom gap of 43 units, scaled to the screen height by
                // AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(43);
            }
        });
        rvOrder.setAdapter(new CommonAdapter<PendingOrder>(mContext, R.layout.item_dialog_pending_order, mPendingOrders) {
            @Override
            protected void convert(ViewHolder holder, PendingOrder pendingOrder, int position) {
                // The last row is found by its position, not its content, so only the appended
                // blank entry becomes the add row.
                holder.setText(R.id.tvName, position == mDatas.size() - 1 ? "新增" : pendingOrder.mOrderID);
                holder.setBackgroundRes(R.id.tvName,
                        position == mDatas.size() - 1
                                ? R.drawable.shape_white_c144
                                : R.drawable.shape_2e76ec_c144_alpha10);
                holder.setTextColorRes(R.id.tvName,
                        position == mDatas.size() - 1 ? R.color.TextColor_676767 : R.color.Color_2e76ec);

                // position and pendingOrder are captured at bind time, so the click reports the
                // order ID of the row as it was bound.
                holder.getConvertView().setOnClickListener(view -> {
                    if (mOnPendingOrderListener != null) {
                        if (position == mDatas.size() - 1) {
                            mOnPendingOrderListener.newOne();
                        } else {
                            mOnPendingOrderListener.cover(pendingOrder.mOrderID);

                        }
                        // The dismiss call sits inside the listener check, so without a listener a
                        // tap leaves the dialog open.
                        dismiss();
                    }
                });
            }
        });

    }

    public PendingOrderDialog setOnPendingOrderListener(OnPendingOrderListener onPendingOrderListener){
        mOnPendingOrderListener = onPendingOrderListener;
        return this;
    }

    public interface OnPendingOrderListener{
        void cover(String orderId);
        void newOne();
    }
}
