/*
 * Runs live recognition of a vehicle registration document from camera frames, with an album image
 * as a second input. onCreate injects the cache directory, points mCacheFile at vehicle.jpg inside
 * it, and sets up a CameraManager with a 1920x1080 preview that reports frames back here.
 * onCreateView layers the camera surface under a finder overlay. The camera opens in onResume or
 * surfaceCreated, depending on hasSurface, and closes in onPause. Frames go to OcrManager and
 * album images to OcrEngine; both report through mHandler, which builds a VehicleBaseInfo and
 * opens the result screen.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.identify.CameraManager;
import com.hg.housekeeper.module.ui.identify.CameraSurfaceView;
import com.hg.housekeeper.module.ui.identify.CertificateFinderView;
import com.hg.housekeeper.utils.CompressManager;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.melrilor.simple.rxpicture.RxPicker;
import com.ym.cc.vehicle.controler.OcrManager;
import com.ym.cc.vehicle.vo.VehicleInfo;
import com.ym.vehicle.ocr.OcrEngine;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses change only live-camera outcomes by overriding recognizeResult; album results always
 * open the result screen with the flag false.
 */
public class VehicleVideoFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 相机管理器
     */
    private CameraManager cameraManager;

    /**
     * 车辆证件识别取景框
     */
    private CertificateFinderView mCertificateFinderView;

    /**
     * Surface是否已创建的标识
     */
    private boolean hasSurface;

    /**
     * 设置预览帧大小
     */
    private int preW = 1920;
    /**
     * These two sizes feed both setPreviewSize and the CameraSurfaceView, so editing them changes
     * the requested preview and the surface together.
     */
    private int preH = 1080;
    private SurfaceView surfaceView;
    private RelativeLayout rlContent;
    /**
     * Created lazily on the first preview frame; the case 201 branch of mHandler reads it, so that
     * branch relies on a frame having arrived first.
     */
    private OcrManager ocrManager;
    /**
     * Set by the album path just before its state code is posted; case 1 of mHandler reads this
     * and mPickedImagePath.
     */
    private com.ym.vehicle.vo.VehicleInfo mVehicleInfo;
    private String mPickedImagePath;
    public static VehicleVideoFragment newInstance(){
        VehicleVideoFragment fragment = new VehicleVideoFragment();
        return fragment;
    }
    /**
     * Injected as the cache directory, then replaced in onCreate by vehicle.jpg inside it. Case
     * 201 hands this path to OcrManager.getResult and stores it as the image path.
     */
    @Inject
    @Named("cache")
    public File mCacheFile;
    private ProgressWheel mProgressWheel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the next line, which builds on the injected directory.
        AppApplication.getAppComponent().inject(this);
        mCacheFile = new File(mCacheFile,"vehicle.jpg");
        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewSize(preW, preH);
        cameraManager.setPreviewCallback(this);

        // Only a toast is shown here and the camera still runs; mHandler repeats the check and
        // drops every message while it fails.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VEHICLE)){
            //模块权限不足
            ToastUtil.showLongToast(getContext(),"请联系客户经理开通此功能");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_vehicle_video, null);
        rlContent = (RelativeLayout) contentView.findViewById(R.id.rlContent);
        mProgressWheel = (ProgressWheel) contentView.findViewById(R.id.progress);
        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        // Index 0 puts the camera surface beneath the layout's own children and the finder view
        // added below.
        rlContent.addView(surfaceView, 0);
        int[] size = ScreenUtils.getScreenSize(getContext(), false);
        mCertificateFinderView = new CertificateFinderView(getActivity(), size[0], size[1]);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCertificateFinderView.setLayoutParams(layoutParams1);
        rlContent.addView(mCertificateFinderView);
        // RxPermissions.ensure turns each click into one boolean that is true only when every
        // permission in Constant.CAMERA_STORAGE is granted.
        RxView.clicks(contentView.findViewById(R.id.ivPicture)).compose(new RxPermissions(getActivity())
                .ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> { //从相册选取图片识别
                    if (aBoolean) {
                        // Single-selection picker; only the first item's path is compressed.
                        RxPicker.of().single(true).start(getActivity()).subscribe(imageItems -> {
                            mProgressWheel.setVisibility(View.VISIBLE);
                            //异步压缩照片后开始识别
                            CompressManager.getInstance().CompressImageFile(imageItems.get(0).getPath())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        try {
                                            mPickedImagePath = s.getAbsolutePath();
                                            // This callback runs on the main thread after
                                            // compression on the io scheduler, so OcrEngine
                                            // recognition runs on the main thread too.
                                            mVehicleInfo = new OcrEngine().getVehicleInfo(getContext(), s.getAbsolutePath());
                                            // The engine's state code becomes the message what.
                                            // Case 1 builds the result from mVehicleInfo; other
                                            // codes reach the toasts.
                                            mHandler.sendEmptyMessage(mVehicleInfo.getYMRecognState());
                                        } catch (IOException e) {
                                            // An IOException posts -2, which shares the blur toast
                                            // with code 3.
                                            mHandler.sendEmptyMessage(-2);
                                        }
                                    }, throwable -> {
                                        ToastUtil.showToast(throwable.getMessage());
                                    });
                        });
                    } else {
                        DialogUtil.showPermissionDialog(getActivity(), "相机和存储");
                    }
                });
        contentView.findViewById(R.id.ivFlash).setOnClickListener(v -> cameraManager.setTorch());
        contentView.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());
        //点击聚焦
        surfaceView.setOnTouchListener((view, motionEvent) -> {
            // Masking with ACTION_MASK strips pointer-index bits, so the ACTION_UP comparison also
            // matches multi-touch events.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    //触摸对焦
                    Point point = new Point((int) motionEvent.getY(), (int) motionEvent.getX());
                    // The point takes the touch Y as its x and the touch X as its y, and the focus
                    // callback does nothing.
                    cameraManager.onFocus(point, (b, camera) -> {
                    });
                    break;
            }
            // Returning true also consumes ACTION_DOWN, which the view needs in order to go on
            // receiving the later ACTION_UP.
            return true;
        });
        return contentView;
    }

    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     * @return 是否初始化摄像头成功
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }
        boolean isSuccess;
        try {
            // Any open failure is logged and reported as false; onResume and surfaceCreated ignore
            // the returned value.
            cameraManager.openDriver(surfaceHolder, 0);
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            LogUtil.e("camera init fail");
        }
        return isSuccess;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // 宿主实现的surfaceCreated()并不会被调用，因此在这里调用初始化摄像头
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化摄像头
            surfaceHolder.addCallback(this);
            // setType is ignored on API 11 and above, where the surface type is set automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止
        cameraManager.stopPreview();
        // Preview stops before the driver closes; onResume reopens it, either directly or via
        // surfaceCreated.
        cameraManager.closeDriver();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Both
     * the OCR engine and the album path post their codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VEHICLE)) {
                switch (msg.what) {
                    case 1:
                        // Album result: built from the engine VehicleInfo that the album path
                        // stored, with the compressed image path.
                        VehicleBaseInfo vehicleBaseInfo = new VehicleBaseInfo(mVehicleInfo);
                        vehicleBaseInfo.setImagePath(mPickedImagePath);
                        LaunchUtil.launchActivity(getContext(),VehicleVideoResultActivity.class,VehicleVideoResultActivity.buildBundle(vehicleBaseInfo,false));
                        break;
                    case 3:
                    case -2:
                        //模糊
                        Toast.makeText(getContext(), R.string.remind_dialog_blur, Toast.LENGTH_SHORT).show();
                        break;
                    case 7://引擎已经过期
                        Toast.makeText(getContext(), "引擎过期！", Toast.LENGTH_SHORT).show();
                        break;
                    case 8: //授权错误
                        Toast.makeText(getContext(), "授权错误！", Toast.LENGTH_SHORT).show();
                        break;
                    case 201:
                        // Pending 200 and 206 messages are dropped before the result is read;
                        // onPreviewFrame queues 206 after each frame.
                        mHandler.removeMessages(200);
                        mHandler.removeMessages(206);
                        final String path = mCacheFile.getAbsolutePath();
                        VehicleInfo vehicleInfo = ocrManager.getResult(path);
                        try {
                            String jsonInfo = new String(vehicleInfo.getCharInfo(), "gbk");
                            // Character data is decoded as GBK, then cut after the first closing
                            // brace, so bytes after the JSON object are ignored. With no brace,
                            // indexOf gives -1 and the JSON text is empty. Any resulting failure
                            // is caught and shown as a toast.
                            VehicleBaseInfo vehicleBaseInfo1 = new Gson().fromJson(jsonInfo.substring(0,jsonInfo.indexOf("}")+1), VehicleBaseInfo.class);
                            vehicleBaseInfo1.setImagePath(path);
                            // Dispatches through the overridable hook, so a subclass decides what
                            // follows a camera result.
                            recognizeResult(vehicleBaseInfo1);
                        } catch (Exception e) {
                            ToastUtil.showToast(e.toString());
                        }
                        break;
                    case 203:
                        Toast.makeText(getContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                        // Codes 203, 204 and 205 close the host activity after the toast; the
                        // other handled codes keep the screen open.
                        getActivity().finish();
                        break;
                    case 204:
                        Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                    case 205:
                        Toast.makeText(getContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                }
                // Runs after every message, matched or not, as long as the permission check
                // passes.
                mProgressWheel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Default hook opens the result screen with the flag false and leaves this screen open.
     */
    protected void recognizeResult(VehicleBaseInfo vehicleBaseInfo) {
        LaunchUtil.launchActivity(getActivity(), VehicleVideoResultActivity.class, VehicleVideoResultActivity.buildBundle(vehicleBaseInfo, false));
    }


    /**
     *
     *
     * SurfaceHolder.Callback
     *
     *
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard keeps to one initialisation per surface lifetime; onResume covers
        // the case where the surface already exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback again and wait for a new
        // surface.
        hasSurface = false;
    }

    /**
     * 相机预览的回调
     *
     * @param bytes  预览的数据
     * @param camera 相机
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        try {
            // The manager is given mHandler, and its results arrive there as messages.
            if (ocrManager == null) {
                ocrManager = new OcrManager(mHandler, getContext());
            }
            //获取证件识别区域的位置信息
            Rect rect = getViewfinder(mCertificateFinderView.getFinder());
            //执行识别操作
            if (bytes!=null&&bytes.length>0) {
                // Frame size comes from the camera's current preview parameters, and the region is
                // the finder rectangle scaled by getViewfinder.
                ocrManager.recognBC(bytes,
                        cameraManager.getCamera().getParameters().getPreviewSize().width,
                        cameraManager.getCamera().getParameters().getPreviewSize().height, rect);
                // A 206 message follows 100 ms after a frame with data, or 500 ms after an empty
                // one; case 201 cancels any still queued.
                mHandler.sendEmptyMessageDelayed(206, 100);
            }else {
                Toast.makeText(getContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(206, 500);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scales a screen-space rectangle into preview pixels with separate x and y ratios. With a
     * 1920x1080 preview on a 1080x1920 display, xPercent is 1920/1080 ≈ 1.78 and yPercent is
     * 1080/1920 = 0.5625. A left edge of 300 then becomes 533, and a top of 400 becomes 225.
     */
    public Rect getViewfinder(Rect finderRect) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float widthPixels = display.getWidth();
        float heightPixels = display.getHeight();
        int cameraWidth = cameraManager.getCamera().getParameters().getPreviewSize().width;
        int cameraHeight = cameraManager.getCamera().getParameters().getPreviewSize().height;
        float xPercent = cameraWidth / widthPixels;
        float yPercent = cameraHeight / heightPixels;
        Rect resultRect = new Rect(finderRect);
        // Each edge is cast to int after scaling, which truncates the fraction toward zero.
        resultRect.left = (int) (finderRect.left * xPercent);
        resultRect.right = (int) (finderRect.right * xPercent);
        resultRect.top = (int) (finderRect.top * yPercent);
        resultRect.bottom = (int) (finderRect.bottom * yPercent);
        return resultRect;
    }
}
