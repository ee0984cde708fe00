/*
 * Chat message type for voice clips: it builds a row of a speaker bubble, the clip's duration text
 * and, for unread incoming clips, a red dot, mirrored by isSelf(). On first display the .amr file
 * is downloaded through the same getMediaResource and writeResponseBodyToDisk pipeline, and its
 * path is stored and saved with getMessage().update(). Tapping the bubble marks the message read,
 * plays the stored path through the shared MediaUtil instance and animates the speaker until
 * MediaUtil's event listener fires.
 */
package com.hg.housekeeper.data.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;
import com.hg.housekeeper.module.ui.chat.ChatUtils;
import com.hg.housekeeper.module.ui.chat.MediaUtil;
import com.hg.housekeeper.network.ResponseHandle;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SizeUtils;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceMessage extends AbsMessage {

    public VoiceMessage() {
        setMsgType(MessageType.VOICE);
    }

    public VoiceMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        LinearLayout bubbleView = getBubbleView(context, viewHolder.rlContainer);

        // Clears the reused container before rebuilding; this also detaches the bubble if
        // getBubbleView attached it there, which addView into llAudioParent below would otherwise
        // reject.
        viewHolder.rlContainer.removeAllViews();

        LinearLayout llAudioParent = new LinearLayout(context);
        llAudioParent.setOrientation(LinearLayout.HORIZONTAL);
        llAudioParent.setGravity(Gravity.CENTER);

        final ImageView ivButton = new ImageView(context);
        ivButton.setBackgroundResource(isSelf() ? R.drawable.voice_right : R.drawable.voice_left);
        // The voice_right and voice_left backgrounds must be AnimationDrawables, or this cast
        // throws.
        final AnimationDrawable anim = (AnimationDrawable) ivButton.getBackground();

        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared by the speaker icon and the red dot: an own message gets 20 px on the right, an
        // incoming one 20 px on the left.
        paramsBtn.setMargins(isSelf() ? 0 : 20, 0, isSelf() ? 20 : 0, 0);
        ivButton.setLayoutParams(paramsBtn);

        final TextView tv = new TextView(context);
        View view = tv;
        // px2sp and COMPLEX_UNIT_SP cancel out, so the text size comes out as 36 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeUtils.px2sp(context, 36));
        tv.setTextColor(context.getResources().getColor(R.color.TextColor_969696));

        // 加载语音
        loadAudioVoice(tv);

        // 红点
        final ImageView ivPoint = new ImageView(context);
        ivPoint.setBackgroundResource(R.drawable.dot_red);
        ivPoint.setLayoutParams(paramsBtn);

        bubbleView.addView(ivButton);

        // Own messages read [duration, bubble]; incoming ones read [bubble, duration], plus the
        // dot while readState is 0.
        llAudioParent.addView(isSelf() ? view : bubbleView);
        llAudioParent.addView(isSelf() ? bubbleView : view);
        if (!isSelf() && getMessage().getReadState() == 0) {
            llAudioParent.addView(ivPoint);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(247), AutoUtils.getPercentHeightSize(106));
        params.setMargins(isSelf() ? 20 : 0, 0, isSelf() ? 0 : 20, 0);
        bubbleView.setLayoutParams(params);

        bubbleView.setOnClickListener(v -> playAudio(ivPoint, anim));
        viewHolder.rlContainer.addView(llAudioParent);
    }

    /**
     * The try covers only what runs now, the else branch and subscribing; the success lambda runs
     * later on the main thread, outside it, and stream errors go to the toast instead.
     */
    private void loadAudioVoice(final TextView tv) {
        // 语音时长计算
        try {
            if (TextUtils.isEmpty(getMediaPath())) {
                DataManager.getInstance().getMediaResource(getMediaId())
                        .map(response -> writeResponseBodyToDisk(getMediaId() + ".amr", response))
                        .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                        .retryWhen(ResponseHandle.retryAndRefreshToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            // An empty path is skipped, leaving the text blank and the stored path
                            // empty, so the next display downloads again.
                            if (!TextUtils.isEmpty(s)) {
                                setMediaPath(s);
                                getMessage().update();
                                tv.setText(ChatUtils.formatTime(Long.valueOf(MediaUtil.getInstance().getDuration(getMediaPath()))));
                            }
                        }, throwable -> ToastUtil.showToast(throwable.toString()));
            } else {
                tv.setText(ChatUtils.formatTime(Long.valueOf(MediaUtil.getInstance().getDuration(getMediaPath()))));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Read state is set and saved before playback starts, so a clip counts as read even if play
     * throws; INVISIBLE keeps the dot's space so the row does not shift.
     */
    private void playAudio(final ImageView ivPoint, final AnimationDrawable anim) {
        ivPoint.setVisibility(View.INVISIBLE);
        getMessage().setReadState(1);
        getMessage().update();

        // 开始播放语音
        try {
            MediaUtil.getInstance().play(getMediaPath());
            anim.start();
            MediaUtil.getInstance().setEventListener(() -> {
                anim.stop();
                // Returns the animation to frame 0 rather than leaving it where it stopped.
                anim.selectDrawable(0);
            });
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
