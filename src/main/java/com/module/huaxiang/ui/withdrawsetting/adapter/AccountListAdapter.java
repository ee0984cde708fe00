/*
 * Binds Staff records to rows, each of which can start one of two screens. Both screens receive
 * the whole Staff object under the "staff" extra, so Staff must be Serializable or Parcelable for
 * putExtra to accept it. The list reference given to the constructor is kept and read directly on
 * each bind.
 */
package com.module.huaxiang.ui.withdrawsetting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.ui.withdrawsetting.AccountDetailActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawActivity_hx;

import java.util.List;

/**
 * Staff accounts: balance and total withdrawn. A tap opens the account's movements, "提现" the
 * withdrawal form.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Used to start activities with no new-task flag added, so it should be an Activity.
     */
    private Context mContext;
    private List<Staff> mData;

    public AccountListAdapter(Context context, List<Staff> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_list_hx, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        Staff staff = mData.get(position);
        holder.tvName.setText(staff.name);
        holder.tvStore.setText(staff.storeName == null ? "" : staff.storeName);
        // Balance 3.456 shows as "余额：￥3.46".
        holder.tvBalance.setText("余额：￥" + String.format("%.2f", staff.balance));
        holder.tvTotalWithdraw.setText("已提现：￥" + String.format("%.2f", staff.totalWithdrawals));
        // The withdraw button has its own listener and takes its own clicks, so tapping it opens
        // only the withdrawal form, not the movements.
        holder.itemView.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, AccountDetailActivity_hx.class).putExtra("staff", staff)));
        holder.tvWithdraw.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, WithdrawActivity_hx.class).putExtra("staff", staff)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvStore, tvBalance, tvTotalWithdraw, tvWithdraw;

        AccountViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStore = (TextView) itemView.findViewById(R.id.tv_store_hx);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvTotalWithdraw = (TextView) itemView.findViewById(R.id.tv_totalWithdraw);
            tvWithdraw = (TextView) itemView.findViewById(R.id.tv_withdraw_hx);
        }
    }
}
