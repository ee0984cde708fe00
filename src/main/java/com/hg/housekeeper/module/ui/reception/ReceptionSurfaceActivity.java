/*
 * Displays a car exterior image inside a doodle view where the user can draw, erase, undo, redo,
 * pan and pinch-zoom, then exports the result for the presenter to store or send. initData asks
 * the presenter for surface data. showCarSurface loads the chosen image, or a bundled car
 * drawable, through Glide, and setGraffitiView builds a fresh GraffitiView around that bitmap.
 * Saving from the title bar and sending from the confirm dialog both go through GraffitiView.save,
 * and onSaved uses the isSendOut flag to choose which presenter call follows the file write. Pan
 * and zoom gestures are handled here only while no drawing tool is selected, as tracked by
 * mCanMove; the photo, camera and customer screens report back through onActivityResult.
 */
package com.hg.housekeeper.module.ui.reception;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.widge.graffiti.GraffitiListener;
import com.hg.housekeeper.module.widge.graffiti.GraffitiSelectableItem;
import com.hg.housekeeper.module.widge.graffiti.GraffitiView;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus supplies ReceptionSurfacePresenter, which holds the files, the customer and the cache
 * directory. The activity also acts as the doodle view's touch listener, so it can pan and zoom
 * the image.
 */
@RequiresPresenter(ReceptionSurfacePresenter.class)
public class ReceptionSurfaceActivity extends BaseActivity<ReceptionSurfacePresenter> implements View.OnTouchListener {
    private RelativeLayout rlContainer;
    protected ImageView ivCamera;
    protected ImageView ivPicture;
    protected ImageView ivPen;
    protected ImageView ivEraser;
    protected ImageView ivUndo;
    protected ImageView ivTodo;
    /**
     * Each request code marks which launched screen a result belongs to. The photo code is used
     * both by the picture button and by the hand-off after a camera capture.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_CUSTOMER = 2;
    private final int REQUEST_CODE_PHOTO = 3;
    /**
     * Set just before a save that was started by sending; onSaved reads it and clears it, so a
     * later plain save goes to saveVisualInspection.
     */
    private boolean isSendOut;
    /** 是否可以移动 */
    private boolean mCanMove = true;
    /** 涂鸦控件 */
    private GraffitiView mGraffitiView;

    /**
     * Finger distance captured at the second pointer's down event, used as the fixed baseline for
     * the pinch ratio.
     */
    private float mOldDist;
    /** 当前缩放 */
    private float mScale = 1;
    /**
     * Zoom is clamped to the range 1x to 4x, so the image can never shrink below its fitted size.
     */
    private final float mMaxScale = 4f;
    private final float mMinScale = 1f;
    //触摸按下的点
    private float mTouchLastX;
    private float mTouchLastY;
    //双指按下时的缩放值
    private float mOldScale;
    //缩放中心
    private float mTouchCentreX;
    private float mTouchCentreY;
    /**
     * Number of fingers down: 1 on ACTION_DOWN, plus or minus one on each extra pointer, reset to
     * 0 on up or cancel. A value of 2 or more means pinch.
     */
    private int mTouchMode;
    //最近一次的两指距离
    private float mNewDist;
    //中心点对应的原始坐标系上的点
    private float mToucheCentreXOnGraffiti;
    private float mToucheCentreYOnGraffiti;
    //双指操作后回到单指移动时，重置起点以免跳动
    boolean mIsBusy = false;
    /**
     * Minimum change in finger distance before a pinch rescales, which filters out jitter.
     */
    private int mTouchSlop;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        // The save action does nothing until an image has loaded and the doodle view exists.
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("外观检查")
                .setRightText("保存")
                .setOnRightClickListener(v -> {
                    if (mGraffitiView != null)
                        mGraffitiView.save();
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_surface;
    }

    @Override
    protected void initView() {
        rlContainer = findViewById(R.id.rlContainer);
        ivCamera = findViewById(R.id.ivCamera);
        ivPicture = findViewById(R.id.ivPicture);
        ivPen = findViewById(R.id.ivPen);
        ivEraser = findViewById(R.id.ivEraser);
        ivUndo = findViewById(R.id.ivUndo);
        ivTodo = findViewById(R.id.ivTodo);
    }

    @Override
    protected void initData() {
        // Read here so the slop is set before any touch reaches onTouch.
        mTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        getPresenter().getSurfaceData();
    }

    /**
     * A null FileBean or an empty resolved URL falls back to R.drawable.car. The 1080x1920
     * override is given in design units and scaled to the screen through AutoUtils.
     */
    public void showCarSurface(FileBean fileBean) {
        String realFileUrl = fileBean == null ? null : CommonUtil.getRealFileUrl(fileBean.mFileUrl);
        Glide.with(this)
                .load(TextUtils.isEmpty(realFileUrl) ? R.drawable.car : realFileUrl)
                .asBitmap()
                .override(AutoUtils.getPercentWidthSize(1080),
                        AutoUtils.getPercentHeightSize(1920))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Every load builds a new doodle view, which discards any strokes drawn on
                        // the previous one.
                        setGraffitiView(resource);
                    }

                });
    }

    private void setGraffitiView(Bitmap bitmap) {
        // The container is emptied first, so only one GraffitiView is attached at a time.
        rlContainer.removeAllViews();
        mGraffitiView = new GraffitiView(this, bitmap, null, true, new GraffitiListener() {
            @Override
            public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                // Only the drawn bitmap is kept; the eraser layer is recycled at once to free its
                // memory.
                if (bitmapEraser != null && !bitmapEraser.isRecycled())
                    bitmapEraser.recycle();
                // The file name is the current time in milliseconds, placed in the presenter's
                // cache directory.
                String localFile = new File(getPresenter().mCacheFile, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                // The path reaches the presenter only after a successful write; an unusable bitmap
                // or a failed write shows a toast instead.
                if (bitmap != null && !bitmap.isRecycled() && ImageUtils.save(bitmap, localFile, Bitmap.CompressFormat.PNG, true)) {
                    getPresenter().setImagePath(localFile);
                    if (isSendOut) {
                        isSendOut = false;
                        getPresenter().sendOut();
                    } else
                        getPresenter().saveVisualInspection();
                } else ToastUtil.showToast("保存失败");
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSelectedItem(GraffitiSelectableItem graffitiSelectableItem, boolean b) {

            }

            @Override
            public void onCreateSelectableItem(GraffitiView.Pen pen, float v, float v1) {

            }
        });
        // When onTouch returns false, the view's own touch handling runs, and that is how strokes
        // get drawn.
        mGraffitiView.setOnTouchListener(this);
        rlContainer.addView(mGraffitiView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both tool buttons are cleared and panning is re-enabled, so the button state matches
        // mCanMove on the new view.
        ivPen.setSelected(false);
        ivEraser.setSelected(false);
        mCanMove = true;
    }

    @Override
    protected void setListener() {
        ClickView(ivPicture).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionSurfacePhotoActivity.class,
                ReceptionSurfacePhotoActivity.buildBundle(getPresenter().getFileBeen()), REQUEST_CODE_PHOTO));
        // RxPermissions ensure emits true only when all four permissions are granted; otherwise an
        // explanation dialog is shown.
        ClickView(ivCamera)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.RECORD_AUDIO))
                .subscribe(aBoolean -> {
                    if (aBoolean)
                        LaunchUtil.launchActivity(this, ReceptionCameraActivity.class,
                                ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.ONLY_CAPTURE, getPresenter().getFileBeen()),
                                REQUEST_CODE_CAMERA);
                    else
                        DialogUtil.showPermissionDialog(this, "相机、录音和存储");
                });
        // Sending needs a customer. Without one, the dialog offers the customer picker, whose
        // result comes back as REQUEST_CODE_CUSTOMER. With one, confirming starts a save that has
        // isSendOut set.
        ClickView(R.id.tvSendOut).subscribe(v -> {
            if (getPresenter().getBillCustomerInfo() == null) {
                BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("返回", "选择客户")
                        .setContent("请选择客户后进行保存操作！");
                RemindDialog.show(this, dialogContent)
                        .setOnDialogRightListener(() -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                                CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
            } else {
                BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "发送")
                        .setContent("是否确认发送外观检查至客户微信！");
                RemindDialog.show(this, dialogContent)
                        .setOnDialogRightListener(() -> {
                            if (mGraffitiView != null) {
                                isSendOut = true;
                                mGraffitiView.save();
                            }
                        });
            }
        });
        // Pen and eraser exclude each other. Tapping the pen twice first enables drawing (mCanMove
        // false), then returns to panning (mCanMove true), and the pen stays set to HAND.
        ClickView(R.id.ivPen).subscribe(v -> {
            ivEraser.setSelected(false);
            ivPen.setSelected(!ivPen.isSelected());
            setDrawerPen();
        });
        ClickView(ivEraser).subscribe(v -> {
            ivPen.setSelected(false);
            ivEraser.setSelected(!ivEraser.isSelected());
            setDrawerEraser();
        });
        ClickView(ivUndo).subscribe(v -> {
            if (mGraffitiView != null)
                mGraffitiView.undo();
        });
        ClickView(ivTodo).subscribe(v -> {
            if (mGraffitiView != null)
                mGraffitiView.todo();
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while a tool is active lets the GraffitiView treat the gesture as
        // drawing.
        if (!mCanMove)
            return false;
        // Syncs the cached scale with the view's current scale before each event.
        mScale = mGraffitiView.getScale();
        // Masking removes the pointer-index bits so that POINTER_DOWN and POINTER_UP match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = 1;
                mTouchLastX = event.getX();
                mTouchLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = 0;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode -= 1;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTouchMode += 1;
                // Snapshots the pinch baseline: the starting scale, the starting distance, the
                // screen midpoint and that midpoint mapped into image coordinates through toX and
                // toY. The zoom can then keep the same image point under the fingers.
                mOldScale = mGraffitiView.getScale();
                mOldDist = spacing(event);
                mTouchCentreX = (event.getX(0) + event.getX(1)) / 2;
                mTouchCentreY = (event.getY(0) + event.getY(1)) / 2;
                mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
                mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
                mIsBusy = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Below two fingers the image pans by the delta since the last event. For example,
                // a last x of 100 and a current x of 130 add 30 to transX.
                if (mTouchMode < 2) { // 移动
                    // After a pinch, the first single-finger move only re-anchors the last
                    // position, so the image does not jump by the remaining finger's offset.
                    if (mIsBusy) {
                        mIsBusy = false;
                        mTouchLastX = event.getX();
                        mTouchLastY = event.getY();
                    } else {
                        float dx = event.getX() - mTouchLastX;
                        float dy = event.getY() - mTouchLastY;
                        mGraffitiView.setTrans(mGraffitiView.getTransX() + dx, mGraffitiView.getTransY() + dy);
                        mTouchLastX = event.getX();
                        mTouchLastY = event.getY();
                    }
                    return true;
                }
                mNewDist = spacing(event);
                // The distance is compared with the pointer-down baseline, not the previous move.
                // For example, a scale of 1 with a distance going from 200 to 400 gives 2, while
                // 200 to 1000 gives 5, which is clamped to 4.
                if (Math.abs(mNewDist - mOldDist) >= mTouchSlop) {
                    mScale = mOldScale * (mNewDist / mOldDist);
                    if (mScale > mMaxScale) {
                        mScale = mMaxScale;
                    }
                    if (mScale < mMinScale) {
                        mScale = mMinScale;
                    }
                    mGraffitiView.setScale(mScale);
                    // The translation is recomputed from the screen midpoint and its remembered
                    // image-space point, using the scale that was just set.
                    float x = mGraffitiView.toTransX(mTouchCentreX, mToucheCentreXOnGraffiti);
                    float y = mGraffitiView.toTransY(mTouchCentreY, mToucheCentreYOnGraffiti);
                    mGraffitiView.setTrans(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, so at least two pointers must be down. For
     * example, points (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sets a wide eraser stroke of size 15. Deselecting the eraser turns panning back on but
     * leaves the eraser as the active pen.
     */
    private void setDrawerEraser() {
        if (mGraffitiView != null) {
            mGraffitiView.setPen(GraffitiView.Pen.ERASER);
            mGraffitiView.setPaintSize(15);
            mCanMove = !ivEraser.isSelected();
        }
    }

    /**
     * Sets a thin freehand stroke of size 3, with panning off while the pen is selected.
     */
    private void setDrawerPen() {
        if (mGraffitiView != null) {
            mGraffitiView.setPen(GraffitiView.Pen.HAND);
            mGraffitiView.setPaintSize(3);
            mCanMove = !ivPen.isSelected();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images captured by the camera are passed straight on to the photo screen, so they come
        // back here through REQUEST_CODE_PHOTO.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            ArrayList<FileBean> extra = (ArrayList<FileBean>) data.getSerializableExtra("data");
            LaunchUtil.launchActivity(this, ReceptionSurfacePhotoActivity.class, ReceptionSurfacePhotoActivity.buildBundle(extra), REQUEST_CODE_PHOTO);
        }
        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == Activity.RESULT_OK) {
            getPresenter().setBillCustomerInfo((BillCustomerInfo) data.getSerializableExtra("customerInfo"));
        }
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Reloads the surface data after the photo screen reports a change.
            getPresenter().getSurfaceData();
        }
    }
}
