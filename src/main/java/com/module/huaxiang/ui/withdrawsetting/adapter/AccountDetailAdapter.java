/*
 * Binds AccountDetail records to rows. The type decides the label, the sign and the colour of the
 * amount, and both amount and balance are formatted to two decimals. The context is used only to
 * look up colours.
 */
package com.module.huaxiang.ui.withdrawsetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AccountDetail;

import java.util.List;

/**
 * Movements of a staff account: a withdrawal (type 0) takes the amount off, a reward (1) or a
 * transfer (2) adds it; each row shows the balance after it.
 */
public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.DetailViewHolder> {

    private Context mContext;
    private List<AccountDetail> mData;

    public AccountDetailAdapter(Context context, List<AccountDetail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_detail_hx, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        AccountDetail detail = mData.get(position);
        // Only type 0 counts as a withdrawal. Every other type, including unknown ones, gets "+"
        // and the primary colour.
        boolean withdrawal = detail.type == 0;
        holder.tvType.setText(typeName(detail.type));
        // %.2f rounds to two places (a withdrawal of 12.5 shows "-￥12.50") and uses the default
        // locale, so the decimal separator follows the device settings.
        holder.tvAmount.setText((withdrawal ? "-￥" : "+￥") + String.format("%.2f", detail.amount));
        holder.tvAmount.setTextColor(mContext.getResources().getColor(withdrawal ? R.color.TextColor_333 : R.color.colorPrimary));
        holder.tvBalance.setText("余额：￥" + String.format("%.2f", detail.balance));
        holder.tvDate.setText(detail.createDate);
    }

    /**
     * An unknown type gets an empty label but is still shown as an addition.
     */
    private static String typeName(int type) {
        switch (type) {
            case 0:
                return "提现";
            case 1:
                return "奖励";
            case 2:
                return "转单";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvAmount, tvBalance, tvDate;

        DetailViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type_hx);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount_hx);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
