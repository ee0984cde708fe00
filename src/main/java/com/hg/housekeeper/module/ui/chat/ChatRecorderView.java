/*
 * Hold-to-talk voice recording panel for chat. Pressing voiceLayout starts an AudioRecorderUtils
 * recording into the cache path. Sliding right past a threshold marks the gesture for cancel, and
 * lifting the finger either stops or cancels the recording, depending on that mark. Recorder
 * progress arrives through onUpdate, which shows elapsed seconds and fills a ring measured against
 * 60 seconds, stopping the recording once that is exceeded. Detaching from the window cancels the
 * recorder.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.CirclePercentView;
import com.hg.housekeeper.utils.AudioRecorderUtils;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 聊天页面松开取消录制界面
 */

public class ChatRecorderView extends RelativeLayout implements AudioRecorderUtils
        .OnAudioStatusUpdateListener {
    private final ImageView ivVoice;
    private final TextView tvWarnTop;
    private final TextView tvWarnBottom;
    private final TextView tvCancel;
    private final CirclePercentView voiceIcon;
    private RelativeLayout voiceLayout;
    private AudioRecorderUtils mAudioRecorderUtils;
    private String mCacheFilePath;

    public ChatRecorderView(Context context) {
        this(context, null);
    }

    public ChatRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.include_chat_voice, this, true);
        voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
        voiceIcon = (CirclePercentView) findViewById(R.id.voiceIcon);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        tvWarnTop = (TextView) findViewById(R.id.tvWarnTop);
        tvWarnBottom = (TextView) findViewById(R.id.tvWarnBottom);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(v -> cancel());

        // The recorder is created lazily on the first touch with whatever mCacheFilePath holds at
        // that moment, so setCacheFilePath must be called before the user first presses; later
        // path changes are not picked up.
        voiceLayout.setOnTouchListener((view, event) -> {
            if (mAudioRecorderUtils == null) {
                mAudioRecorderUtils = new AudioRecorderUtils(mCacheFilePath);
                mAudioRecorderUtils.setOnAudioStatusUpdateListener(this);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            // A second finger cancels the current recording, yet the switch below still runs for
            // the same event.
            if (event.getPointerCount() > 1) {
                mAudioRecorderUtils.cancelRecord();
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvWarnBottom.setText("右滑取消");
                    mAudioRecorderUtils.startRecord(context);
                    // The tag on voiceIcon carries the release decision from event to event: "1"
                    // means stop normally and "2" means cancel. It is set here and on each move,
                    // and read on release.
                    voiceIcon.setTag("1");
                    ivVoice.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                    voiceIcon.setPercent(0);
                    tvWarnTop.setText("最长可录制60秒");
                    if (voiceIcon.getTag().equals("1")) {
                        mAudioRecorderUtils.stopRecord();
                    } else
                        mAudioRecorderUtils.cancelRecord();
                    ivVoice.setSelected(false);
                    tvWarnBottom.setText("按住说话");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding right past the icon width plus 200 percent-width units switches to
                    // cancel; moving back inside restores the normal stop.
                    if (x > voiceIcon.getWidth() + AutoUtils.getPercentWidthSize(200)) {
                        tvWarnBottom.setText("松开手指，取消发送");
                        voiceIcon.setTag("2");
                    } else {
                        tvWarnBottom.setText("右滑取消");
                        voiceIcon.setTag("1");
                    }
            }
            // Returning true keeps the layout receiving the move and up events of the same
            // gesture.
            return true;
        });
    }

    public void cancel() {

    }

    public void cancelRecord() {
        if (mAudioRecorderUtils != null) {
            mAudioRecorderUtils.cancelRecord();
        }
    }

    public void setCacheFilePath(String cacheFilePath) {
        mCacheFilePath = cacheFilePath;
    }

    @Override
    public void onUpdate(double db, long time) {
        // The UI work is posted to this view's message queue, so the views change on the UI thread
        // whatever thread calls onUpdate.
        post(() -> {
            // 进度按 60 秒计算
            if ((int) (time / 1000 * 100 / 60) > 100) {
                // Integer division truncates to whole seconds first. 30500 ms gives 30 s and 50
                // percent, and 60999 ms still shows 100. From 61000 ms the value 101 exceeds 100
                // and recording stops.
                mAudioRecorderUtils.stopRecord();
            } else {
                tvWarnTop.setText(Long.toString(time / 1000));
                voiceIcon.setPercent((int) (time / 1000 * 100 / 60));
            }
        });
    }

    @Override
    public void onStop(long time, String fileName) {
    }

    @Override
    public void onError() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching calls cancelRecord, which does nothing if no touch ever created the recorder.
        cancelRecord();
    }
}
