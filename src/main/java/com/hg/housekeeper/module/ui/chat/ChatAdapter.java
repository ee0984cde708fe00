/*
 * Binds chat messages to a RecyclerView, showing the user's own messages in a right-hand layout
 * and the other party's in a left-hand one. The constructor reads the user's avatar from stored
 * personal info, while the other party's avatar is passed in. Each bind clears the content
 * container, sets the avatar, send status and head clicks, decides on a time label from the gap to
 * the previous message, and lets MessageFactory render the body.
 */
package com.hg.housekeeper.module.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.PersonalInfo;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final int TYPE_LEFT = 0x111;
    private final int TYPE_RIGHT = 0x222;
    private final String mAvatarUrl; // 头像url
    /**
     * Static, so every ChatAdapter instance shares it; each constructor call rereads it, and when
     * the stored info is empty the value from an earlier instance is kept rather than cleared.
     */
    private static String mMyAvatarUrl; //  自己头像url

    private List<Message> mMessageList;

    /**
     * Parses the stored personal info JSON with Gson to get the avatar; any exception while
     * reading or parsing sets the shared avatar to null, so self messages are then bound with a
     * null URL and the default drawable.
     */
    public ChatAdapter(List<Message> messageList, String avatarUrl) {
        mMessageList = messageList;
        mAvatarUrl = avatarUrl;
        try {
            String value = (String) SPHelp.getUserParam("SP_PERSON_INFO", "");
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                PersonalInfo personalInfo = gson.fromJson(value, PersonalInfo.class);
                mMyAvatarUrl = personalInfo.mHandImg;
            }
        } catch (Exception e) {
            mMyAvatarUrl = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageList.get(position).isSelf() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the container is emptied before MessageFactory's message object
        // shows this message's content.
        holder.rlContainer.removeAllViews();
        final Message message = mMessageList.get(position);
        // Only right-layout holders get here, because the view type uses the same isSelf test; the
        // status views are set on each bind so a recycled holder drops the earlier message's
        // state.
        if (message.isSelf()) {
            // 消息状态，2 发送中，0 发送失败
            holder.progress.setVisibility((message.getStatus() == 2) ? View.VISIBLE : View.GONE);
            holder.ivError.setVisibility((message.getStatus() == 0) ? View.VISIBLE : View.GONE);
            holder.ivError.setOnClickListener(view -> retrySend(message));
            UiUtil.setImage(holder.ivHead, mMyAvatarUrl, R.drawable.ic_chat_default);
        } else {
            UiUtil.setImage(holder.ivHead, mAvatarUrl, R.drawable.ic_chat_default);
        }
        // Set on every bind so the click refers to the current message; tapping one's own avatar
        // does nothing, while tapping the other party's opens their customer page by customer id.
        holder.ivHead.setOnClickListener(view -> {
            if (!message.isSelf()) {
                LaunchUtil.launchActivity(holder.itemView.getContext(),
                        CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(message.getCustomerId()));
            }
        });
        setTime(holder, message, position);
        MessageFactory.getMessage(message).showMessage(holder, holder.itemView.getContext());

    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }


    private void setTime(final ViewHolder holder, final Message message, final int position) {
        try {
            // Strips any part after the first dot, e.g. "1500000100.25" becomes "1500000100", then
            // parses it as a long; the first message always gets a visible time.
            String createTime = (message.getCreateTime().contains(".")) ? message.getCreateTime().substring(0, message.getCreateTime().indexOf(".")) : message.getCreateTime();
            if (position == 0) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(createTime)));
            } else {
                String nextTime = (mMessageList.get(position - 1).getCreateTime().contains(".")) ?
                        mMessageList.get(position - 1).getCreateTime().substring(0, mMessageList.get(position - 1).getCreateTime().indexOf(".")) : mMessageList.get(position - 1).getCreateTime();
                long time1 = Long.parseLong(nextTime);
                long time2 = Long.parseLong(createTime);
                // Splits the gap to the previous message, counted in seconds, into days, hours and
                // minutes. Example: previous 1500000000 and current 1500000100 give 0, 0, 1, so
                // the label is hidden; a gap of 120 gives minutes 2 and shows it. Integer division
                // truncates toward zero, so a negative gap under an hour is hidden too.
                long days = (time2 - time1) / 86400;
                long hours = (time2 - time1 - days * 86400) / 3600;
                long minutes = (time2 - time1 - days * 86400 - hours * 3600) / 60;
                // 与上一条消息间隔不足 2 分钟时不显示时间
                if ((days == 0) && (hours == 0) && (minutes < 2)) {
                    holder.tvTime.setVisibility(View.GONE);
                } else {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(createTime)));
                }
            }
        } catch (Exception ex) {
            // Any failure reading or parsing either time, such as a non-numeric value, hides the
            // label instead of failing the bind.
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    public void deleteMessage(Message message) {
    }

    public void retrySend(Message message) {
    }

    /**
     * Shared with ChatHistoryAdapter; it looks up the same view ids in both the left and right
     * item layouts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public ImageView ivHead;
        public RelativeLayout rlContainer;
        public ImageView ivError;
        public ProgressBar progress;

        public ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
            ivError = (ImageView) view.findViewById(R.id.ivError);
            progress = (ProgressBar) view.findViewById(R.id.progress);
        }
    }
}
