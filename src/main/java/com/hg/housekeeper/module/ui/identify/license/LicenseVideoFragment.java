/*
 * Drives a driving-licence scanner screen: a full-screen camera preview with a finder overlay
 * feeds each preview frame to an OCR manager, and a gallery button runs a second OCR engine on a
 * picked, compressed image. Both paths report back through one Handler. Its message code decides
 * whether to open the result activity with the parsed licence data, show an error toast and close
 * the host activity, or do nothing. Opening the camera depends on both onResume and the surface
 * callbacks, which share the hasSurface flag, and onPause closes the camera each time. Results are
 * acted on only while the module permission check passes.
 */
package com.hg.housekeeper.module.ui.identify.license;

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
import com.ym.cc.drivingl.controler.OcrManager;
import com.ym.cc.drivingl.vo.DrivingLicenseInfo;
import com.ymjz.ocr.OcrEngine;
import com.ymjz.vo.JiazInfo;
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
 * Implements the surface callbacks to learn when the preview surface can take a camera, and the
 * preview callback to receive raw frames from CameraManager.
 */
public class LicenseVideoFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private RelativeLayout   rlContent;
    private ProgressWheel    mProgressWheel;

    private CertificateFinderView mCertificateFinderView;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; tells onResume whether the camera can
     * be opened at once or must wait for the surface.
     */
    private boolean hasSurface;
    private SurfaceView surfaceView;
    private CameraManager cameraManager;

    /**
     * Injected as a cache directory, then replaced in onCreate by a license.jpg file inside it;
     * its path is later handed to the live OCR result call.
     */
    @Inject @Named("cache") public File mCacheFile;

    /**
     * Requested preview size, given both to CameraManager and to CameraSurfaceView so the view
     * matches the preview frames.
     */
    private int  preW               = 1920;
    private int  preH               = 1080;

    /**
     * Created lazily on the first preview frame and bound to mHandler.
     */
    private OcrManager   ocrManager;

    public static LicenseVideoFragment newInstance() {
        LicenseVideoFragment fragment = new LicenseVideoFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before the next line, which reads the injected directory.
        AppApplication.getAppComponent().inject(this);

        mCacheFile = new File(mCacheFile, "license.jpg");

        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewSize(preW, preH);
        // Registers this fragment so onPreviewFrame receives frames once the preview runs.
        cameraManager.setPreviewCallback(this);

        // Only warns here; the screen still opens, but mHandler ignores every recognition message
        // while this check fails.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_LICENSE)) {
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_license_video, null);

        rlContent = (RelativeLayout) contentView.findViewById(R.id.rlContent);
        mProgressWheel = (ProgressWheel) contentView.findViewById(R.id.progress);

        // Index 0 places the preview beneath the layout's existing children and beneath the finder
        // overlay added next.
        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams1);
        rlContent.addView(surfaceView, 0);

        // The overlay is sized from the screen size, and getViewfinder later maps its finder
        // rectangle from screen to preview coordinates.
        int[] screenSize = ScreenUtils.getScreenSize(getContext(), false);
        mCertificateFinderView = new CertificateFinderView(getActivity(), screenSize[0], screenSize[1]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCertificateFinderView.setLayoutParams(layoutParams);
        rlContent.addView(mCertificateFinderView);

        // Each tap on the picture button first requests camera and storage permissions; the
        // subscriber gets true only if all were granted.
        RxView
                .clicks(contentView.findViewById(R.id.ivPicture))
                .compose(new RxPermissions(getActivity())
                        .ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        RxPicker.of().single(true).start(getActivity())
                                .subscribe(imageItems -> {
                                    mProgressWheel.setVisibility(View.VISIBLE);
                                    // Compression runs on an IO thread, and because of observeOn
                                    // the OCR call below then runs on the main thread.
                                    CompressManager.getInstance().CompressImageFile(imageItems.get(0).getPath())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(s -> {
                                                try {
                                                    mPickedImagePath = s.getAbsolutePath();
                                                    mJiazInfo = new OcrEngine().getJZInfo(getContext(), s.getAbsolutePath());
                                                    // The engine's recognition state is sent as the
                                                    // message code, so only a state of 1 leads to the
                                                    // result screen; other states reach the other cases
                                                    // or the default.
                                                    mHandler.sendEmptyMessage(mJiazInfo.getYMrecognState());
                                                } catch (IOException e) {
                                                   // Code 0 falls to the default branch, which only
                                                   // hides the progress wheel.
                                                   mHandler.sendEmptyMessage(0);
                                                }
                                            }, throwable -> ToastUtil.showToast(throwable.getMessage()));
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getActivity(), "相机和存储");
                    }
                });

        contentView.findViewById(R.id.ivFlash).setOnClickListener(v -> {
            cameraManager.setTorch();
        });

        contentView.findViewById(R.id.ivBack).setOnClickListener(v-> getActivity().finish());

        // On finger-up, requests focus at the touch position, passing the touch y as the point's x
        // and the touch x as its y; the focus callback does nothing.
        surfaceView.setOnTouchListener((v,motionEvent)->{
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    Point point = new Point((int) motionEvent.getY(), (int) motionEvent.getX());
                    cameraManager.onFocus(point, (b, camera) -> {});
                    break;
            }
        return true;
        });


        return contentView;
    }


    /**
     * Opens camera 0 on the given surface and returns true on success, or false if openDriver
     * threw; a null holder throws instead.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        boolean isGranted = false;
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }
        try {
            cameraManager.openDriver(surfaceHolder,0);
            isGranted = true;
        } catch (Exception e) {
            LogUtil.e("camera init fail");
        }
        return isGranted;
    }


    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists, as when resuming after onPause, open the camera now;
        // otherwise surfaceCreated opens it once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops before the driver closes, and onResume reopens the camera each time.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag prevents a second open if the callback fires while the surface is already
        // marked as present.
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
        // Cleared so the next onResume waits for surfaceCreated rather than opening a camera on a
        // destroyed surface.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The manager posts its results and engine errors to mHandler as message codes.
            if (ocrManager == null) {
                ocrManager = new OcrManager(mHandler);
            }
            // The finder rectangle is converted to preview pixel coordinates, so the OCR reads
            // only the framed area.
            Rect rect = getViewfinder(mCertificateFinderView.getFinder());
            if (data != null && data.length > 0) {
                ocrManager.recognBC(data, cameraManager.getCamera().getParameters().getPreviewSize().width, cameraManager.getCamera().getParameters().getPreviewSize().height, rect);
            } else {
                // An empty frame resets the overlay's scan line and shows a toast instead of
                // running OCR.
                mCertificateFinderView.setLineRect(0);
                Toast.makeText(getContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Opens the result activity with the parsed info, passing false as the second argument to
     * LicenseVideoResultActivity.buildBundle.
     */
    protected void setRecognizeResult(LicenseBaseInfo licenseBaseInfo) {
        LaunchUtil.launchActivity(getContext(),LicenseVideoResultActivity.class,LicenseVideoResultActivity.buildBundle(licenseBaseInfo,false));
    }

    /**
     * Scales a screen-space rectangle on each axis by preview size over screen size. Example: a
     * 1280×720 screen and a 1920×1080 preview give factors 1.5 and 1.5, so left 100 becomes 150
     * and bottom 400 becomes 600. The int casts truncate fractions, and the input rectangle is
     * left unchanged.
     */
    public Rect getViewfinder(Rect rect) {
        WindowManager manager = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        float screenWidth = (float) display.getWidth();
        float screenHeight = (float) display.getHeight();
        int previewSizeWidth = (int) cameraManager.getCamera().getParameters().getPreviewSize().width;
        int previewSizeHeight = (int) cameraManager.getCamera().getParameters().getPreviewSize().height;

        float widthZIF = (float) previewSizeWidth / screenWidth;
        float heightZIF = (float) previewSizeHeight / screenHeight;

        Rect buffRect = new Rect(rect);
        buffRect.left = (int) (rect.left * widthZIF);
        buffRect.right = (int) (rect.right * widthZIF);
        buffRect.top = (int) (rect.top * heightZIF);
        buffRect.bottom = (int) (rect.bottom * heightZIF);

        return buffRect;
    }

    private JiazInfo mJiazInfo;
    private String mPickedImagePath;

    /**
     * Receives codes from both recognition paths; the no-argument constructor binds it to the
     * looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without the module permission every message is dropped, and the progress wheel is
            // not hidden.
            if (PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_LICENSE)) {
                switch (msg.what) {
                    // result of the live preview recognition
                    case 201:
                        // Drops any pending code-200 messages so they are not handled after a
                        // result arrives.
                        mHandler.removeMessages(200);
                        String imagePath = mCacheFile.getAbsolutePath();
                        // Passes the cache path to getResult, then records the same path as the
                        // result's image path.
                        DrivingLicenseInfo di = ocrManager.getResult(imagePath);
                        try {
                            String re = new String(di.getCharInfo(), "gbk");
                            Gson gson = new Gson();
                            // Keeps the decoded text up to and including the first closing brace,
                            // so trailing bytes are cut before Gson parses it; for example,
                            // {"a":"b"}xyz becomes {"a":"b"}.
                            re = re.substring(0, re.indexOf("}") + 1);
                            LicenseBaseInfo licenseBaseInfo = gson.fromJson(re, LicenseBaseInfo.class);
                            licenseBaseInfo.setImagePath(imagePath);
                            setRecognizeResult(licenseBaseInfo);
                        } catch (Exception e) {
                            ToastUtil.showToast(e.toString());
                        }
                        break;
                    // result of recognising a picked picture
                    case 1:
                        // Built from the OcrEngine result stored just before the message was sent,
                        // together with the picked image path.
                        LicenseBaseInfo licenseBaseInfo = new LicenseBaseInfo(mJiazInfo);
                        licenseBaseInfo.setImagePath(mPickedImagePath);
                        setRecognizeResult(licenseBaseInfo);
                        break;
                    // This and the following cases show an engine or licence error and close the
                    // host activity.
                    case 203:
                        Toast.makeText(getContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                    case 205:
                        Toast.makeText(getContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                    case 204:
                        Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        break;
                    case 7:
                        Toast.makeText(getContext(), "引擎过期！", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        break;
                    case 8:
                        Toast.makeText(getContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
                // Runs after every code, including the default, hiding the wheel shown during
                // picked-image recognition.
                mProgressWheel.setVisibility(View.GONE);
            }
        }
    };

}
