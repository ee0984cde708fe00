/*
 * Plays a video file whose path comes from the launching intent and lets the user save a copy.
 * buildBundle produces the extras that getExtra reads, and an empty path closes the screen. A long
 * press offers a save choice that copies the file into the presenter's external directory, a tap
 * closes the screen, and pause and destroy are passed on to the video view.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.IosBottomChoiceDialog;
import com.hg.housekeeper.module.widge.video.LoopVideoView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(VideoPlayerPresenter.class)
public class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter> {
    private static final String KEY_PATH = "path";

    private LoopVideoView videoView;
    private String mVideoPath;

    /**
     * Callers put this bundle into the intent's extras so getExtra finds the path under KEY_PATH.
     */
    public static Bundle buildBundle(String videoPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, videoPath);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mVideoPath = getIntent().getStringExtra(KEY_PATH);
        // A null or empty path finishes the activity before playback is attempted.
        if (TextUtils.isEmpty(mVideoPath)) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        videoView = (LoopVideoView) findViewById(R.id.videoView);
    }

    @Override
    protected void initData() {
        videoView.play(mVideoPath);
    }

    @Override
    protected void setListener() {
        videoView.setOnLongClickListener(view -> {
            if (!TextUtils.isEmpty(mVideoPath)) {
                IosBottomChoiceDialog.show(VideoPlayerActivity.this, "保存")
                        .setOnItemChoseListener(position -> {
                            // The file name is the current time in milliseconds plus ".mp4", so a
                            // save at millisecond 123456 becomes 123456.mp4 and later saves get
                            // new names.
                            File file = new File(getPresenter().getExternalFile(),
                                    new StringBuilder(Long.toString(System.currentTimeMillis())).append(".mp4").toString());
                            FileUtils.copyFile(mVideoPath, file.getAbsolutePath());
                            ToastUtil.showToast("视频已成功保存到" + file.getAbsolutePath());
                        });
            }
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        });
        videoView.setOnTabListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
