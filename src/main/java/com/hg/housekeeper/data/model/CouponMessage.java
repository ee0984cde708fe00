/*
 * Shows a coupon as a chat message. The no-argument constructor marks it as MessageType.COUPON.
 * showMessage fills a welfare card inside the row container with the price, the coupon name and a
 * validity line built according to the validity type.
 */
package com.hg.housekeeper.data.model;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;

public class CouponMessage extends AbsMessage {
    public CouponMessage() {
        setMsgType(MessageType.COUPON);
    }

    public CouponMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        LinearLayout llContainer = getWelfareView(context, viewHolder.rlContainer);
        TextView tvPrice = llContainer.findViewById(R.id.tvPrice);
        TextView tvCouponName = llContainer.findViewById(R.id.tvCouponName);
        TextView tvValidTime = llContainer.findViewById(R.id.tvValidTime);

        // Prefixes the price with "¥". A price of 50 displays as "¥50".
        tvPrice.setText(new StringBuffer("¥").append(getCouponPrice()).toString());
        tvCouponName.setText(getCouponName());
        StringBuffer strbuffer = new StringBuffer("有效期:");
        // For type 1, the validity is a day count, so a value of 30 shows "有效期:30天". For type 2,
        // the validity is a date range.
        if (getValidType() == 1) {
            tvValidTime.setText(strbuffer.append(String.valueOf(getValid())).append("天").toString());
        } else if (getValidType() == 2) {
            // Turns each "-" in the times into "/" so that the single "-" appended between start
            // and stop separates them. A null time becomes empty.
            String startTime = getStartTime() == null ? "" : getStartTime().replaceAll("-", "/");
            String stopTime = getStopTime() == null ? "" : getStopTime().replaceAll("-", "/");
            tvValidTime.setText(strbuffer.append(startTime).append("-").append(stopTime).toString());
        }
    }
}
