/*
 * Shows one intention customer per row: name, phone, activity, win state, replace counts and
 * creation date from each IntentionCustomer. A tap opens IntentionDetailActivity_hx with that
 * customer's number under the "number" extra.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.IntentionCustomer;
import com.module.huaxiang.ui.activityreport.IntentionDetailActivity_hx;

import java.util.List;

/**
 * Intention customer rows; a tap opens the record's detail by its number.
 */
public class IntentionCustomerAdapter extends RecyclerView.Adapter<IntentionCustomerAdapter.CustomerViewHolder> {

    private Context mContext;
    private List<IntentionCustomer> mData;

    public IntentionCustomerAdapter(Context context, List<IntentionCustomer> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intention_customer_hx, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        IntentionCustomer customer = mData.get(position);
        holder.tvName.setText(customer.memberName);
        // A null phone shows the placeholder, but an empty one shows the label alone; a null
        // actName likewise shows just "活动：".
        holder.tvPhone.setText("手机：" + (customer.phone == null ? "暂无" : customer.phone));
        holder.tvAcName.setText("活动：" + (customer.actName == null ? "" : customer.actName));
        // isAward is "0" for a win, "1" for none.
        holder.tvAward.setText("0".equals(customer.isAward) ? "已中奖" : "未中奖");
        // Example: replaced "2" and replaceTime "5" show "代客：2/5".
        holder.tvReplaceTime.setText("代客：" + customer.replaced + "/" + customer.replaceTime);
        holder.tvDate.setText(customer.createDate);
        // The listener is replaced on every bind, so a recycled row opens the number of the
        // customer it now shows.
        holder.itemView.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, IntentionDetailActivity_hx.class).putExtra("number", customer.number)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvAcName, tvAward, tvReplaceTime, tvDate;

        CustomerViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAcName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvAward = (TextView) itemView.findViewById(R.id.tv_awardName);
            tvReplaceTime = (TextView) itemView.findViewById(R.id.tv_replaceTime);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
