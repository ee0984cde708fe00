/*
 * Fills one report row per Activity_hx from the list it is given. Each bind writes the name, the
 * period and four counts, and sets click handlers on the two count areas. Both handlers start a
 * customer screen and pass the activity's id under the same "actId" extra. The list is not copied,
 * so the adapter shows whatever the caller's list holds when RecyclerView next binds.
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
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;

import java.util.List;

/**
 * Activity review rows: the activity's name, period and counts. The intention count opens that
 * activity's intention customers, the conversion count its return-visit customers.
 */
public class ActivityReportAdapter extends RecyclerView.Adapter<ActivityReportAdapter.ReportViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder never reads from a null
     * list.
     */
    private List<Activity_hx> mData;

    public ActivityReportAdapter(Context context, List<Activity_hx> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row root its layout
        // params and leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_report_hx, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // The click lambdas capture this activity, and they are set again on every bind, so a
        // recycled holder opens the activity it now shows, not an earlier one.
        Activity_hx activity = mData.get(position);
        holder.tvName.setText(activity.name);
        holder.tvDate.setText(activity.getPeriod());
        // Example: a null or empty totalManCount shows "0", and "12" shows as "12"; the counts
        // stay strings and are never parsed.
        holder.tvTotalManCount.setText(count(activity.totalManCount));
        holder.tvTotalReplaceCount.setText(count(activity.totalReplaceCount));
        holder.tvIntentionCount.setText(count(activity.intentionCount));
        holder.tvConversionCount.setText(count(activity.conversionCount));
        holder.llIntention.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, IntentionCustomerActivity_hx.class).putExtra("actId", activity.id)));
        holder.llConversion.setOnClickListener(v -> mContext.startActivity(
                new Intent(mContext, ReturnVisitCustomerActivity_hx.class).putExtra("actId", activity.id)));
    }

    /**
     * A missing count shows as 0.
     */
    private static String count(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate;
        TextView tvTotalManCount, tvTotalReplaceCount, tvIntentionCount, tvConversionCount;
        View llIntention, llConversion;

        /**
         * Views are looked up once per holder. The row layout must contain all these ids, or
         * findViewById returns null and binding fails.
         */
        ReportViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_acName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTotalManCount = (TextView) itemView.findViewById(R.id.tv_totalManCount);
            tvTotalReplaceCount = (TextView) itemView.findViewById(R.id.tv_totalReplaceCount);
            tvIntentionCount = (TextView) itemView.findViewById(R.id.tv_intentionCount);
            tvConversionCount = (TextView) itemView.findViewById(R.id.tv_conversionCount);
            llIntention = itemView.findViewById(R.id.ll_intention_hx);
            llConversion = itemView.findViewById(R.id.ll_conversion_hx);
        }
    }
}
