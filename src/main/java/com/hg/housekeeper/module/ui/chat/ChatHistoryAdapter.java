/*
 * Binds a page of chat history to a RecyclerView, reusing ChatAdapter's view holder and its left
 * and right message layouts. Binding matches ChatAdapter's avatar, send-status and head-click
 * handling and uses MessageFactory for the body. Unlike ChatAdapter, every message gets its own
 * time label, with no gap check against its neighbour. The user's own avatar is read from stored
 * personal info when an instance is built.
 */
package com.hg.housekeeper.module.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.PersonalInfo;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final int TYPE_LEFT = 0x111;
    private final int TYPE_RIGHT = 0x222;
    private final String mAvatarUrl; // 头像url
    /**
     * Static, so it is shared across ChatHistoryAdapter instances but kept apart from
     * ChatAdapter's field; an empty stored value leaves an earlier instance's URL in place, while
     * a read or parse failure sets it to null.
     */
    private static String mMyAvatarUrl; //  自己头像url

    private List<Message> mMessageList;

    public ChatHistoryAdapter(List<Message> messageList, String avatarUrl) {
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
        // The type comes from isSelf, so self messages always land in right-layout holders, which
        // carry the status views.
        return mMessageList.get(position).isSelf() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            return new ChatAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false));
        } else {
            return new ChatAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ViewHolder holder, int position) {
        // Recycled holders are emptied before this message's content is shown.
        holder.rlContainer.removeAllViews();
        final Message message = mMessageList.get(position);
        if (message.isSelf()) {
            // 消息状态，2 发送中，0 发送失败
            holder.progress.setVisibility((message.getStatus() == 2) ? View.VISIBLE : View.GONE);
            holder.ivError.setVisibility((message.getStatus() == 0) ? View.VISIBLE : View.GONE);
            holder.ivError.setOnClickListener(view -> retrySend(message));
            UiUtil.setImage(holder.ivHead, mMyAvatarUrl, R.drawable.ic_chat_default);
        } else {
            UiUtil.setImage(holder.ivHead, mAvatarUrl, R.drawable.ic_chat_default);
        }
        holder.ivHead.setOnClickListener(view -> {
            // Only the other party's avatar opens a customer page; the listener is reset on each
            // bind so it points at the current message.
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


    private void setTime(final ChatAdapter.ViewHolder holder, final Message message, final int position) {
        try {
            // Made visible first because a recycled holder may have had it hidden by an earlier
            // failure.
            holder.tvTime.setVisibility(View.VISIBLE);
            // Drops any part after the first dot, e.g. "1500000000.75" becomes "1500000000"; any
            // exception, including a non-numeric time, hides the label.
            String time = (message.getCreateTime().contains(".")) ?
                    message.getCreateTime().substring(0, message.getCreateTime().indexOf(".")) : message.getCreateTime();
            holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(time)));

        } catch (Exception e) {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    public void deleteMessage(Message message) {
    }

    public void retrySend(Message message) {
    }

}
