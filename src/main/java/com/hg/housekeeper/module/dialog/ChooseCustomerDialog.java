/*
 * Shows a list of customers so the user can pick one. show() stores the list (null becomes an
 * empty list) and the listener, then shows the dialog. initView sets up a vertical RecyclerView
 * with dividers, caps its height when there are many rows, and binds each row so that a tap
 * dismisses the dialog before handing the customer to the listener. A missing name, plate or
 * mobile is shown as empty text.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.DividerItemDecoration;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists several matching customers (name, plate, mobile); tapping one closes the dialog and
 * reports that customer.
 */
public class ChooseCustomerDialog extends BaseDialog {

    /** More rows than this make the list scroll inside a fixed height. */
    private static final int MAX_VISIBLE_ROWS = 5;
    /**
     * Assumed height of one row in dp, used only to size the capped list.
     */
    private static final int ROW_HEIGHT_DP = 60;

    private List<CustomerInfo> mCustomerInfos;
    private OnCustomerChooseListener mOnCustomerChooseListener;

    protected ChooseCustomerDialog(Context context) {
        super(context);
    }

    public static ChooseCustomerDialog show(Context context, List<CustomerInfo> customerInfos,
                                            OnCustomerChooseListener listener) {
        ChooseCustomerDialog dialog = new ChooseCustomerDialog(context);
        // A null list is replaced by an empty one, so initView can call size() and the adapter
        // always gets a list.
        dialog.mCustomerInfos = customerInfos == null ? new ArrayList<>() : customerInfos;
        dialog.mOnCustomerChooseListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_choose_customer, null);
    }

    @Override
    protected void initView(View content) {
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());

        RecyclerView rvCustomer = (RecyclerView) content.findViewById(R.id.rvCustomer);
        rvCustomer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvCustomer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // With 6 or more customers the list is fixed at 5 × 60 = 300 dp, converted to pixels by
        // the screen density (e.g. 300 × 2.0 = 600 px), so further rows scroll; with 5 or fewer
        // the layout's own height stays.
        if (mCustomerInfos.size() > MAX_VISIBLE_ROWS) {
            ViewGroup.LayoutParams params = rvCustomer.getLayoutParams();
            params.height = (int) (MAX_VISIBLE_ROWS * ROW_HEIGHT_DP
                    * mContext.getResources().getDisplayMetrics().density);
            rvCustomer.setLayoutParams(params);
        }
        rvCustomer.setAdapter(new CommonAdapter<CustomerInfo>(mContext, R.layout.item_choose_customer, mCustomerInfos) {
            @Override
            protected void convert(ViewHolder holder, CustomerInfo customerInfo, int position) {
                holder.setText(R.id.tvName, textOf(customerInfo.mName));
                // Example: a row with a null plate and a null mobile shows "车牌:    手机:".
                holder.setText(R.id.tvInfo, "车牌:" + textOf(customerInfo.mCarCode)
                        + "    手机:" + textOf(customerInfo.mMobile));
                holder.getConvertView().setOnClickListener(v -> {
                    dismiss();
                    if (mOnCustomerChooseListener != null)
                        mOnCustomerChooseListener.choose(customerInfo);
                });
            }
        });
    }

    /**
     * Maps null to an empty string, so a missing field shows blank instead of the text "null" that
     * string concatenation would produce.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    public interface OnCustomerChooseListener {
        void choose(CustomerInfo customerInfo);
    }
}
