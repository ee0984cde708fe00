/*
 * Shows a text chat message inside the bubble that getBubbleView returns. It builds a GifTextView
 * whose width, text size and padding are scaled by AutoUtils. The text is white for the user's own
 * messages and dark for others. The left and right margins swap depending on which side sent the
 * message.
 */
package com.hg.housekeeper.data.model;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;
import com.hg.housekeeper.module.widge.GifTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.SizeUtils;

public class TextMessage extends AbsMessage {
    /**
     * Sets the TEXT type on new instances. The other constructor hands the existing Message to
     * AbsMessage instead.
     */
    public TextMessage() {
        setMsgType(MessageType.TEXT);
    }

    public TextMessage(Message msg) {
        super(msg);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        LinearLayout linearLayout = getBubbleView(context, holder.rlContainer);
        GifTextView gifTextView = new GifTextView(context);
        // The width is capped at the scaled 700, so long text wraps inside the bubble instead of
        // widening it.
        gifTextView.setMaxWidth(AutoUtils.getPercentWidthSize(700));
        gifTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        gifTextView.setTextColor(isSelf() ? AppContext.getContext().getResources().getColor(R.color.white) : AppContext.getContext().getResources().getColor(R.color.TextColor_0E0E0E));
        // AutoUtils returns pixels, and setTextSize(float) takes sp, so the scaled 40 is converted
        // with px2sp first.
        gifTextView.setTextSize(SizeUtils.px2sp(context, AutoUtils.getPercentHeightSize(40)));
        gifTextView.setSpanText(getContent(), false);
        // Only vertical padding is set here. The horizontal spacing comes from the margins set
        // below.
        gifTextView.setPadding(0, AutoUtils.getPercentHeightSize(20), 0, AutoUtils.getPercentHeightSize(20));

        // The view is added before its layout params are set. The setLayoutParams call below then
        // replaces whatever params addView assigned.
        linearLayout.addView(gifTextView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Own messages get a scaled 40 on the left and 60 on the right, and other messages get the
        // reverse, so the layout mirrors by sender.
        layoutParams.setMargins(isSelf() ? AutoUtils.getPercentWidthSize(40) : AutoUtils.getPercentWidthSize(60), 0, isSelf() ? AutoUtils.getPercentWidthSize(60) : AutoUtils.getPercentWidthSize(40), 0);
        gifTextView.setLayoutParams(layoutParams);
    }
}
