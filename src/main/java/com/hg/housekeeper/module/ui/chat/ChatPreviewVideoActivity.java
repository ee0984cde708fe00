/*
 * Full-screen preview of a just-captured photo or video that lets the user keep or discard it. The
 * caller passes the media type and file path through buildBundle, and getExtra reads them back.
 * initData shows either the looping video view or the Glide-loaded image, and each of the two
 * buttons ends the screen. Keeping returns the path and type with RESULT_OK; retrying deletes the
 * file and finishes without setting a result.
 */
package com.hg.housekeeper.module.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.recorder.PreVideoView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.FileUtils;

public class ChatPreviewVideoActivity extends BaseActivity {
    private static final String KEY_PATH = "path";
    private static final String KEY_VIDEO = "mIsVideo";
    public String mPath;
    public boolean mIsVideo;
    private PreVideoView videoView;
    private ImageView ivPhoto;
    private ImageView ivCorrect;
    private ImageView ivRetry;

    /**
     * Keys must match those read in getExtra; the recorder screen passes false for photos and true
     * for recorded videos.
     */
    public static Bundle buildBundle(boolean isVideo, String path) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VIDEO, isVideo);
        bundle.putString(KEY_PATH, path);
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
        mPath = getIntent().getStringExtra(KEY_PATH);
        // A missing flag defaults to false, so the screen falls back to photo mode.
        mIsVideo = getIntent().getBooleanExtra(KEY_VIDEO, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_previewvideo;
    }

    @Override
    protected void initView() {
        videoView = (PreVideoView) findViewById(R.id.videoView);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivCorrect = (ImageView) findViewById(R.id.ivCorrect);
        ivRetry = (ImageView) findViewById(R.id.ivRetry);
    }

    @Override
    protected void initData() {
        // Exactly one of the two views is visible, chosen by mIsVideo.
        videoView.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        ivPhoto.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);
        if (mIsVideo) {
            videoView.setVideoPath(mPath);
            // Looping and playback start only once the player is prepared, so the clip replays
            // until the user chooses.
            videoView.setOnPreparedListener(mp -> {
                videoView.setLooping(true);
                videoView.start();
            });
        } else {
            Glide.with(this).load(mPath).into(ivPhoto);
        }
    }

    @Override
    protected void setListener() {
        ClickView(ivRetry).subscribe(aVoid -> {
            // The discarded capture is deleted before closing; no result is set, so the caller
            // does not receive RESULT_OK.
            FileUtils.deleteFile(mPath);
            this.finish();
        });

        ClickView(ivCorrect).subscribe(aVoid -> {
            Intent intent = new Intent();
            // The path goes under the key videoPath even for photos; ChatRecorderActivity forwards
            // this intent unchanged to its own caller.
            intent.putExtra("videoPath", mPath);
            intent.putExtra("isVideo", mIsVideo);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
