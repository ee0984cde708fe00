/*
 * Camera screen for a chat that takes a photo on tap or records a video of at most ten seconds on
 * hold, then hands the file to ChatPreviewVideoActivity with request code 1. The capture button is
 * built in code and wired to RecorderView through a CaptureListener. Taps on the screen drive
 * manual focus, and the switch and light buttons change the camera and the flash. When the preview
 * returns RESULT_OK, its intent is passed on as this screen's result and the screen closes;
 * otherwise the camera preview restarts so the user can capture again.
 */
package com.hg.housekeeper.module.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.module.widge.FocusImageView;
import com.hg.housekeeper.module.widge.recorder.CaptureButton;
import com.hg.housekeeper.module.widge.recorder.CaptureListener;
import com.hg.housekeeper.module.widge.recorder.RecorderView;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The annotation ties this screen to ChatRecorderPresenter, which adds no behaviour of its own.
 */
@RequiresPresenter(ChatRecorderPresenter.class)
public class ChatRecorderActivity extends BaseActivity<ChatRecorderPresenter> {
    private static final String KEY_ID = "keyId";
    /**
     * Maximum recording length in milliseconds, handed to the capture button in initView.
     */
    private int maxDuration = 10 * 1000; // 录制时长
    private String mCustomerId;
    private RecorderView mRecorderView;
    private ImageView ivSwitch;
    private ImageView ivLight;
    private TextView tvHint;
    private RelativeLayout rlBottom;
    private CaptureButton btnCapture;
    private FocusImageView mFocusImageView;

    public static Bundle buildBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mCustomerId = getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_video_record;
    }

    @Override
    protected void initView() {
        mRecorderView = (RecorderView) findViewById(R.id.videoRecord);
        // The cache location is derived from mCustomerId, so getExtra must already have filled it
        // from the intent.
        mRecorderView.setVideoCachePath(UserManager.getInstance().getCurCacheFile(mCustomerId));
        mFocusImageView = (FocusImageView) findViewById(R.id.focusImageView);
        ivLight = (ImageView) findViewById(R.id.ivLight);
        tvHint = (TextView) findViewById(R.id.tvHint);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        // The button is created in code rather than in the layout, sized by a percentage-based
        // width of 195 units and centred in the bottom bar.
        btnCapture = new CaptureButton(this, AutoUtils.getPercentWidthSize(195));
        RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBottom.addView(btnCapture, rippleParams);
        btnCapture.setDuration(maxDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the preview, so the hint reappears each
        // time.
        initialView();
    }

    private void initialView() {
        tvHint.setVisibility(View.VISIBLE);
        // The delay runs off the main thread and the hide is observed back on it, so the hint
        // disappears four seconds after each resume.
        Observable.just(tvHint)
                .delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textView -> textView.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        // The flash icon is read back from the recorder rather than assumed, so it matches the
        // recorder's initial flash state.
        ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R
                .drawable.ic_light_white_off);
    }

    @Override
    protected void setListener() {
        ClickView(ivSwitch).subscribe(aVoid -> mRecorderView.switchCamera());
        ClickView(R.id.ivBack).subscribe(aVoid -> finish());
        ClickView(ivLight).subscribe(aVoid -> {
            // The icon is refreshed after the toggle so it reflects the new state.
            mRecorderView.toggleFlashMode();
            ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R
                    .drawable.ic_light_white_off);
        });

        btnCapture.setCaptureLisenter(new CaptureListener() {

            @Override
            public void takePictures() {
                // The preview receives the photo path with isVideo false; its result arrives in
                // onActivityResult.
                mRecorderView.takePicture(path -> {
                    LaunchUtil.launchActivity(ChatRecorderActivity.this, ChatPreviewVideoActivity
                            .class, ChatPreviewVideoActivity.buildBundle(false, path), 1);
                });
            }

            @Override
            public void recordShort(long time) {
                // Too-short recordings are discarded with a toast, and no preview opens.
                ToastUtil.showToast("录制时间太短了");
                mRecorderView.cancel();
            }

            @Override
            public void recordStart() {
                mRecorderView.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                // Recording is stopped before the completed file's path is read and passed to the
                // preview with isVideo true.
                mRecorderView.stopRecord();
                LaunchUtil.launchActivity(ChatRecorderActivity.this, ChatPreviewVideoActivity
                        .class, ChatPreviewVideoActivity.buildBundle(true, mRecorderView.getVideoCompleteFile()
                        .getAbsolutePath()), 1);
            }

            @Override
            public void recordZoom(float zoom) {
            }

            @Override
            public void recordError() {
                ToastUtil.showToast("录制失败");
            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                // 获取相对位置
                Point point = new Point((int) event.getX(), (int) event.getY());
                // On finger lift the touch point is sent to the recorder for focusing. The focus
                // indicator is shown only when onFocus reports that it accepted the request, and
                // it is marked successful from the focus callback.
                if (mRecorderView.onFocus(point, (success, camera) -> mFocusImageView.onFocusSuccess())) {
                    mFocusImageView.startFocus(point);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the back button and result forwarding, goes through this
        // override and gets the AnimToBottom transition after super.finish.
        ActivityAnimation.AnimToBottom(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the preview carries videoPath and isVideo; forwarding it lets this
        // screen's own caller receive the capture directly.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        // The preview is restarted in every case, even right after finishing, so a retried capture
        // finds the camera live again.
        mRecorderView.startPreView();
    }
}
