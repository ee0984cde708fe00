/*
 * Binds a list of return-visit entries to rows showing the customer's name, phone, activity,
 * award, status and day, and opens the detail screen with the entry's id on a tap. The adapter
 * holds the list it is given and reads it on every bind, so whoever changes that list must notify
 * the adapter afterwards.
 */
package com.module.huaxiang.ui.activityreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.ui.activityreport.ReturnVisitDetailActivity_hx;

import java.util.List;

/**
 * Return-visit customer rows; a tap opens the visit's detail by its id.
 */
public class ReturnVisitCustomerAdapter extends RecyclerView.Adapter<ReturnVisitCustomerAdapter.VisitViewHolder> {

    /**
     * Used only to start the detail screen from a row tap, so it must be a context that can start
     * activities.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; a null list shows no rows, as getItemCount returns 0 for it.
     */
    private List<ReturnVisitDetail> mData;

    public ReturnVisitCustomerAdapter(Context context, List<ReturnVisitDetail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_return_visit_customer_hx, parent, false);
        return new VisitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {
        ReturnVisitDetail visit = mData.get(position);
        // The member may be absent; both checks keep the bind from failing on a null member and
        // show an empty name instead.
        holder.tvName.setText(visit.member != null && visit.member.name != null ? visit.member.name : "");
        // A null or empty phone shows the placeholder after the label, so the row never ends in a
        // bare label.
        holder.tvPhone.setText("手机：" + (TextUtils.isEmpty(visit.phone) ? "暂无" : visit.phone));
        holder.tvAcName.setText("活动：" + (visit.actName == null ? "" : visit.actName));
        holder.tvAward.setText("奖项：" + (visit.awardName == null ? "" : visit.awardName));
        // Any code other than "1", "2" or "3", including null, leaves the status empty.
        holder.tvStatus.setText(statusName(visit.type));
        // Only the first 10 characters are kept, so a value shaped like yyyy-MM-dd HH:mm:ss shows
        // just its yyyy-MM-dd day; values of 10 characters or fewer, and null, are shown as they
        // are.
        holder.tvDate.setText(visit.createDate != null && visit.createDate.length() > 10
                ? visit.createDate.substring(0, 10) : visit.createDate);
        // Each bind sets a fresh listener that captures this position's entry, so a recycled
        // holder opens its new row's visit and not the old one; the id goes under the key
        // "visitId".
        holder.itemView.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, ReturnVisitDetailActivity_hx.class).putExtra("visitId", visit.id)));
    }

    /**
     * The visit state, with the codes of the screen's filter: "1" intention, "2" bought, "3" none.
     */
    private static String statusName(String type) {
        // The constant is compared first, so a null type falls through every branch to the empty
        // string instead of throwing.
        if ("2".equals(type)) {
            return "已购买";
        } else if ("3".equals(type)) {
            return "无意向";
        } else if ("1".equals(type)) {
            return "意向客户";
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the six text views once per inflated row, so binds only set their text.
     */
    class VisitViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvAcName, tvAward, tvStatus, tvDate;

        VisitViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAcName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvAward = (TextView) itemView.findViewById(R.id.tv_awardName);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_hx);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
