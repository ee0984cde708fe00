/*
 * Lists History prize records of one activity in item_award_record_hx rows. A record counts as won
 * when isAward is "0"; a won row shows price and award name, any other shows "未中奖". Tapping a won
 * row starts ModifyAwardRecordActivity_hx with a bundle built by its buildBundle from the
 * constructor's activity id and that record; taps on other rows do nothing.
 */
package com.module.huaxiang.ui.activitysetting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.ui.activitysetting.ModifyAwardRecordActivity_hx;

import java.util.List;

/**
 * Prize records of an activity; a tap on a won prize opens it for changing its mobile or award.
 */
public class AwardRecordAdapter extends RecyclerView.Adapter<AwardRecordAdapter.RecordViewHolder> {

    private Activity mActivity;
    private String mActId;
    private List<History> mData;

    /**
     * actId is never shown in a row; it only goes into the bundle for the modify screen.
     */
    public AwardRecordAdapter(Activity activity, String actId, List<History> data) {
        mActivity = activity;
        mActId = actId;
        mData = data;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award_record_hx, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        History history = mData.get(position);
        // Only the exact string "0" means won; any other value, null included, counts as not won.
        boolean won = "0".equals(history.isAward);
        // A won record with price 50 reads "￥50元" followed by its award name.
        holder.tvAward.setText(won ? "￥" + history.price + "元" + history.awardName : "未中奖");
        // A null mobile shows 暂无 after the label.
        holder.tvMobile.setText("手机：" + (history.mobile == null ? "暂无" : history.mobile));
        // With no redeem code the line is blank; otherwise codeStatus "1" marks it used and any
        // other value, null too, unused.
        holder.tvCode.setText(history.redeemCode == null ? "" : "兑换码：" + history.redeemCode
                + ("1".equals(history.codeStatus) ? "（已使用）" : "（未使用）"));
        holder.tvDate.setText(history.createDate);
        // The listener is set on every row and checks the won flag captured for this record, so a
        // recycled holder that showed a won record does not open the modify screen for one that
        // was not won.
        holder.itemView.setOnClickListener(v -> {
            if (won) {
                mActivity.startActivity(new Intent(mActivity, ModifyAwardRecordActivity_hx.class)
                        .putExtras(ModifyAwardRecordActivity_hx.buildBundle(mActId, history)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvAward, tvMobile, tvCode, tvDate;

        RecordViewHolder(View itemView) {
            super(itemView);
            tvAward = (TextView) itemView.findViewById(R.id.tv_awardName);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_phone);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code_hx);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
