/*
 * Full-screen camera screen that collects photos and short videos into the presenter's file list
 * and hands that list back to the caller when it closes. The caller passes a CameraMode and any
 * files already chosen through buildBundle, and getExtra copies both into the presenter. initView
 * and initData then read that mode and list. A CaptureButton added in initView drives
 * RecorderView: a tap takes a picture and a hold records up to maxDuration. Each result is
 * appended with a type code, shown in the preview thumbnail and counted. The overridden finish
 * puts the list and the preview flag into the result Intent, so every exit that goes through it
 * returns them.
 */
package com.hg.housekeeper.module.ui.reception;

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
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.module.widge.FocusImageView;
import com.hg.housekeeper.module.widge.recorder.CaptureButton;
import com.hg.housekeeper.module.widge.recorder.CaptureListener;
import com.hg.housekeeper.module.widge.recorder.RecorderView;
import com.hg.housekeeper.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 相机
 */

@RequiresPresenter(ReceptionCameraPresenter.class)
public class ReceptionCameraActivity extends BaseActivity<ReceptionCameraPresenter> {
    /**
     * Extra keys shared by buildBundle and getExtra; both values travel as Serializable, which is
     * why CameraMode implements it.
     */
    private static final String KEY_FILES = "keyFiles";
    private static final String KEY_MODE = "keyMode";
    /**
     * Builds the start extras. fileBeen may be null, and then getExtra adds nothing to the
     * presenter's list.
     */
    public static Bundle buildBundle(CameraMode cameraMode, ArrayList<FileBean> fileBeen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILES, fileBeen);
        bundle.putSerializable(KEY_MODE, cameraMode);
        return bundle;
    }

    private RecorderView mRecorderView;
    private FocusImageView mFocusImageView;
    private RelativeLayout rlBottom;
    private ImageView ivLight;
    private ImageView ivPreview;
    private TextView tvNum;
    private TextView tvHint;
    private CaptureButton btnCapture;

    /**
     * One cap on the total count of photos and videos together, checked at the start of every
     * capture callback. Example: with 9 files already in the list, a tap shows the limit toast and
     * no picture is taken.
     */
    private final int MAX_PHOTO_SIZE = 9; //图片最大限制
    /**
     * Ten seconds in milliseconds, given to the capture button as the longest recording.
     */
    private int maxDuration = 10 * 1000; //录制时间
    /**
     * Set only by a thumbnail tap or uploadSuccess and returned as the isPreview extra, so the
     * caller can tell those exits from back or upload.
     */
    private boolean mIsPreview = false; //是否预览

    @Override
    public void getExtra() {
        super.getExtra();
        // Unchecked cast; a null extra is handled by the check below.
        ArrayList<FileBean> fileBeen = (ArrayList<FileBean>)getIntent().getSerializableExtra(KEY_FILES);
        CameraMode mode = (CameraMode)getIntent().getSerializableExtra(KEY_MODE);
        // setCameraMode ignores null, so a missing mode leaves the presenter's default BOTH.
        getPresenter().setCameraMode(mode);
        if (fileBeen != null)
            getPresenter().getFileBeen().addAll(fileBeen);
    }

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature has to run before the content view is added, so the title bar is
        // removed here together with the fullscreen flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_camera;
    }

    @Override
    protected void initView() {
        mRecorderView = (RecorderView)findViewById(R.id.videoRecord);
        // Recorded videos are written under the current user's cache file from UserManager.
        mRecorderView.setVideoCachePath(UserManager.getInstance().getCurCacheFile());
        mFocusImageView = (FocusImageView)findViewById(R.id.focusImageView);
        rlBottom = (RelativeLayout)findViewById(R.id.rlBottom);
        ivLight = (ImageView)findViewById(R.id.ivLight);
        ivPreview = (ImageView)findViewById(R.id.ivPreview);
        tvNum = (TextView)findViewById(R.id.tvNum);
        tvHint = (TextView)findViewById(R.id.tvHint);
        // The button is built in code with a size of 195 design units scaled to the screen width
        // by AutoUtils, then centred in the bottom bar.
        btnCapture = new CaptureButton(this, AutoUtils.getPercentWidthSize(195));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBottom.addView(btnCapture, params);
        btnCapture.setDuration(maxDuration);
        // 259: 拍照和录像, 257: 仅拍照, 258: 仅录像
        btnCapture.setButtonFeatures(getPresenter().getCameraMode() == CameraMode.BOTH ? 259 : (getPresenter().getCameraMode() == CameraMode.ONLY_CAPTURE ? 257 : 258));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the hint again each time the screen returns to the foreground.
        initialView();
    }

    /**
     * Shows the hint, then hides it four seconds later. The delay runs off the main thread, and
     * observeOn brings the hide back to the main thread, which view changes require. It is also
     * called after each photo so the hint reappears.
     */
    private void initialView() {
        tvHint.setVisibility(View.VISIBLE);
        Observable.just(tvHint)
                .delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextView>() {
                    @Override
                    public void call(TextView textView) {
                        textView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void initData() {
        // The hint text follows the mode: tap to shoot, hold to record, or both.
        tvHint.setText(getPresenter().getCameraMode() == CameraMode.BOTH ? "轻触拍照，按住摄像" : (getPresenter().getCameraMode() == CameraMode.ONLY_CAPTURE ? "轻触拍照" : "按住摄像"));
        // The flash icon starts in step with the recorder's current flash state.
        ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R.drawable.ic_light_white_off);
        tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
        // When files were passed in, the thumbnail shows the last one. A path that exists on the
        // device is used as is; any other path goes through CommonUtil.getRealFileUrl first.
        if (getPresenter().getFileBeen().size() != 0) {
            String imagePath = getPresenter().getFileBeen().get(getPresenter().getFileBeen().size() - 1).mFileUrl;
            UiUtil.setImage(ivPreview, FileUtils.isFileExists(imagePath) ? imagePath : CommonUtil.getRealFileUrl(imagePath));
        }
    }

    @Override
    protected void setListener() {
        // Back, upload and thumbnail taps all leave through finish, so the collected list is
        // returned in each case.
        ClickView(R.id.ivBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        ClickView(ivLight).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Toggle first and then read isOpenFlash, so the icon shows the new state.
                mRecorderView.toggleFlashMode();
                ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R.drawable.ic_light_white_off);
            }
        });
        // doOnNext sets the flag before the subscriber calls finish, so this exit returns
        // isPreview true.
        ClickView(ivPreview).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mIsPreview = true;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        ClickView(R.id.tvUpload).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        btnCapture.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                // At 9 files the presenter's mode-specific limit message is shown instead of
                // taking a picture.
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                // The callback receives the saved photo path as info. The path is added with type
                // 2 and shown as the thumbnail, the count is updated, and the preview is restarted
                // for the next shot.
                mRecorderView.takePicture(info -> {
                    // 2: 图片
                    getPresenter().getFileBeen().add(new FileBean(2, info));
                    UiUtil.setImage(ivPreview, info);
                    tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
                    mRecorderView.startPreView();
                    initialView();
                });
            }

            @Override
            public void recordShort(long time) {
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                ToastUtil.showToast("录制时间太短了");
                mRecorderView.cancel();
            }

            @Override
            public void recordStart() {
                // Recording starts only while the list is under the limit.
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                  ToastUtil.showToast(getPresenter().getLimitRemindText());
                  return;
                }
                mRecorderView.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                  ToastUtil.showToast(getPresenter().getLimitRemindText());
                  return;
                }
                // The completed file's path is read after stopRecord. It is then shown as a video
                // thumbnail and added with type 1.
                mRecorderView.stopRecord();
                String videoPath = mRecorderView.getVideoCompleteFile().getAbsolutePath();
                UiUtil.setVideoThumbImage(ivPreview, videoPath);
                // 1: 视频
                getPresenter().getFileBeen().add(new FileBean(1, videoPath));
                tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
            }

            // Zoom gestures are ignored.
            @Override
            public void recordZoom(float zoom) {
            }

            @Override
            public void recordError() {
                // Only a toast is shown; the file list is left unchanged.
                ToastUtil.showToast("录制失败");
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取事件码
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // On finger lift, asks the recorder to focus at the touch point. The focus frame is
            // drawn only if onFocus returns true, and the callback marks it successful once
            // focusing completes.
            case MotionEvent.ACTION_UP: {
                // 获取触摸当前点
                final Point point = new Point((int) event.getX(), (int) event.getY());
                // 调用手动对焦的方法，传入触摸点的坐标，回调函数
                if (mRecorderView.onFocus(point, (success, camera) -> mFocusImageView.onFocusSuccess())) {
                    // 显示“对焦框”
                    mFocusImageView.startFocus(point);
                }
                break;
            }
        }
        // The event still goes on to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // The result holds the whole list, including files passed in at start, under data, and the
        // preview flag under isPreview. RESULT_OK is set on every exit through here.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", getPresenter().getFileBeen()).putExtra("isPreview", mIsPreview));
        super.finish();
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Full-screen status bar layout, matching the window flags set in initActivityInfo.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    /**
     * Leaves with isPreview true and the current list as the result.
     */
    public void uploadSuccess() {
        mIsPreview = true;
        finish();
    }

    /**
     * 相机功能限制
     */
    public enum CameraMode implements Serializable {
        /**
         * Each mode selects the capture button features, the hint text and the limit message.
         */
        ONLY_CAPTURE, //单拍照
        ONLY_RECORDER, //单录像
        BOTH //同时
    }
}
