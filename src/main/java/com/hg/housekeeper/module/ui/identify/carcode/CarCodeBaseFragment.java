/*
 * Drives a live camera preview that works with a bound plate-recognition service and turns each
 * finished recognition into a cropped image plus plate text for a subclass. onCreate sets up the
 * camera manager and the CarCodePreviewBack callback, passing this fragment in as its CallBack,
 * and binds the service. When the service connects, the binder is configured and handed to that
 * callback. The camera opens once the fragment is resumed and the surface exists, and it closes on
 * pause. Results arrive through getArea and getRecogResult, which crop the frame, save it, vibrate
 * and call recognizeResult when the scan-car-code module permission is held.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.identify.CameraManager;
import com.hg.housekeeper.module.ui.identify.CameraSurfaceView;
import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.RecogService;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * "车牌识别"功能
 */
@SuppressLint("NewApi")
public abstract class CarCodeBaseFragment extends Fragment
        implements SurfaceHolder.Callback, CarCodePreviewBack.CallBack {
    /**
     * Starts as the injected cache directory; onCreate replaces it with the carCode.png file
     * inside that directory, which is where crops are saved.
     */
    @Inject
    @Named("cache")
    File mCacheFile;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private SurfaceView surfaceView;
    private CarCodePreviewBack mMyPreviewCallback;
    private CameraManager cameraManager;
    /**
     * Left, top, right and bottom of the recognition area as last reported through getArea; all
     * four stay zero until then.
     */
    protected int areas[] = new int[4];

    /**
     * Init status reported by the recognition service; it stays -1 until the service connects.
     */
    private int iInitPlateIDSDK = -1;
    /**
     * These three values are passed unchanged to setRecogArgu when the service connects.
     */
    private int mImageFormat = 6;
    private int mBVertFlip = 0;
    private int mBDwordAligned = 1;

    // 预览宽高
    private int preW = 1920;
    /**
     * The same width and height go to the camera manager in onCreate and to the CameraSurfaceView
     * in onCreateView.
     */
    private int preH = 1080;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This static flag on the service class is set before the service is bound below.
        RecogService.recogModel = false;

        // Injection has to come first, because the next line builds the crop file from the
        // injected directory.
        AppApplication.getAppComponent().inject(this);
        mCacheFile = new File(mCacheFile, "carCode.png");

        cameraManager = new CameraManager(getActivity().getApplication());
        mMyPreviewCallback = new CarCodePreviewBack(cameraManager.getConfigManager(), this);
        cameraManager.setPreviewCallback(mMyPreviewCallback);

        cameraManager.setPreviewSize(preW, preH);

        // Without the module permission the user is only warned here; scanning still runs, but the
        // result methods skip recognizeResult.
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }

        Intent authIntent = new Intent(getActivity(), RecogService.class);
        // Binding completes later in recogConn, and recogBinder stays null until then.
        getActivity().bindService(authIntent, recogConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_carcode_video, null);

        // 创建surfaceView
        RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        // Inserted at index 0 so the preview sits beneath the viewfinder and the layout's back and
        // flash buttons.
        surfaceView = new CameraSurfaceView(getActivity(), true, preW, preH);
        RelativeLayout.LayoutParams surfaceLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(surfaceLp);
        rlContainer.addView(surfaceView, 0);
        int[] sizes = com.zhy.autolayout.utils.ScreenUtils.getScreenSize(getContext(), true);
        // The viewfinder is sized to the full screen size reported by ScreenUtils.
        ViewfinderView viewfinderView = new ViewfinderView(getActivity(), sizes[0], sizes[1]);
        RelativeLayout.LayoutParams areaViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewfinderView.setLayoutParams(areaViewLp);
        rlContainer.addView(viewfinderView);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.ivFlash).setOnClickListener(v -> cameraManager.setTorch());

        surfaceView.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // x and y are swapped for the focus point, in line with the width and height
                    // swap used when frames are decoded below.
                    Point point = new Point((int) event.getY(), (int) event.getX());
                    cameraManager.onFocus(point, (success, camera) -> {
                    });
                    break;
            }
            // Returning true consumes every touch on the preview; only a finger lifting requests
            // focus, and the focus result is ignored.
            return true;
        });
        return view;
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws; any failure while opening camera 0 is only logged, and the method
        // then returns false.
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }

        boolean bret = false;
        try {
            cameraManager.openDriver(surfaceHolder, 0);
            bret = true;
        } catch (Exception e) {
            LogUtil.e("camera init fail");
        }
        return bret;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists, the camera opens now; otherwise surfaceCreated opens it
        // once the surface is ready.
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
        // The camera is released on every pause, so onResume or surfaceCreated has to reopen it.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recogConn becomes null when the service disconnects, and that skips the unbind here.
        if (recogConn != null) {
            getActivity().unbindService(recogConn);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a single surface from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void getRecogResult(String[] fieldvalue, byte[] Currentdata) {
        // Acts only when Currentdata is null, so calls that carry frame data are ignored. A null
        // or empty first field means no plate was read. If either branch throws, for example on a
        // crop outside the frame or a null recogBinder, the catch still reports the first field
        // with an empty image path when permitted. A null fieldvalue reports nothing.
        if (Currentdata == null) {
            try {
                // Preview stops before the frame is processed, and this class does not restart it.
                cameraManager.stopPreview();
                if (fieldvalue[0] == null || fieldvalue[0].equals("")) {
                    PlateidNoExist(fieldvalue, recogBinder.getRecogData());
                } else {
                    PlateidExist(fieldvalue, recogBinder.getRecogData());
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                if (fieldvalue != null && PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                    recognizeResult("", fieldvalue[0] == null ? "" : fieldvalue[0]);
                }
            }
        }
    }

    /**
     * 未识别成功回调
     *
     * @param fieldvalue
     * @param recogData
     */
    public void PlateidNoExist(String[] fieldvalue, byte[] recogData) {
        // Crops the area from getArea; e.g. areas 100,200,500,400 give a 400 by 200 crop starting
        // at (100,200). All-zero areas give a zero width, which createBitmap rejects.
        int nLeft = areas[0];
        int nTop = areas[1];
        int nRight = areas[2];
        int nBottom = areas[3];
        int nRresultWidth = nRight - nLeft;
        int nResultHeight = nBottom - nTop;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        Camera.Size size = cameraManager.getCamera().getParameters().getPreviewSize();
        Bitmap mImage = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The NV21 frame is wrapped with the preview width and height swapped, so a 1920 by 1080
        // preview becomes 1080 wide and 1920 tall. It is then JPEG-encoded at quality 100 and
        // decoded back to a bitmap for cropping.
        YuvImage yuvimage = new YuvImage(recogData, ImageFormat.NV21, size.height, size.width, null);
        yuvimage.compressToJpeg(new Rect(0, 0, size.height, size.width), 100, baos);
        byte[] rawImage = baos.toByteArray();
        mImage = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, bfOptions);
        Matrix mx = new Matrix();
        mx.reset();
        mx.setRotate(90F);
        mImage = Bitmap.createBitmap(mImage, nLeft, nTop, nRresultWidth, nResultHeight);
        // The crop is saved to the cache file, but recognizeResult below receives an empty path
        // instead of this file.
        ImageUtils.save(mImage, mCacheFile, Bitmap.CompressFormat.JPEG);
        Vibrator myVibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        myVibrator.vibrate(100);
        String carCode = fieldvalue[0];
        String carCodeColor = fieldvalue[3];
        // This method only runs when the first field is null or empty, so carCode ends as the text
        // "null" or as an empty string.
        if (fieldvalue[0] == null) {
            carCode = "null";
        }

        if (fieldvalue[1] == null) {
        }

        // The toast and the callback both require the module permission.
        if (PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
            ToastUtil.showToast("未识别到车牌");
            recognizeResult("", carCode);
        }
    }

    /**
     * 识别成功回调
     *
     * @param fieldvalue
     * @param recogData
     */
    public void PlateidExist(String[] fieldvalue, byte[] recogData) {
        // Several plates arrive as one ';'-separated string; e.g. "A1;B2" gives a count of 2.
        // split drops trailing empty parts, so "A1;" counts as 1.
        String[] carnSplit = fieldvalue[0].split(";");
        int iCount = carnSplit.length;
        if (iCount == 1) {
            // Fields 7 to 10 hold the plate box as left, top, right and bottom in the decoded
            // frame; e.g. 300,500,700,620 gives a 400 by 120 crop. A non-numeric field makes
            // Integer.valueOf throw, and the caller's catch handles it.
            int nLeft = Integer.valueOf(fieldvalue[7]);
            int nTop = Integer.valueOf(fieldvalue[8]);
            int nRight = Integer.valueOf(fieldvalue[9]);
            int nBottom = Integer.valueOf(fieldvalue[10]);
            int nRresultWidth = nRight - Integer.valueOf(fieldvalue[7]);
            int nResultHeight = nBottom - Integer.valueOf(fieldvalue[8]);
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bfOptions.inPurgeable = true;
            bfOptions.inInputShareable = true;
            Camera.Size size = cameraManager.getCamera().getParameters().getPreviewSize();
            Bitmap mImage = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Decoded the same way as in PlateidNoExist, with the preview width and height
            // swapped.
            YuvImage yuvimage = new YuvImage(recogData, ImageFormat.NV21, size.height, size.width, null);
            yuvimage.compressToJpeg(new Rect(0, 0, size.height, size.width), 100, baos);
            byte[] rawImage = baos.toByteArray();
            mImage = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, bfOptions);
            mImage = Bitmap.createBitmap(mImage, nLeft, nTop, nRresultWidth, nResultHeight);

            //返回摄像头预览图片一路切割好的车牌图片
            ImageUtils.save(mImage, mCacheFile, Bitmap.CompressFormat.JPEG, true);
            Vibrator myVibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(100);
            String carCode = fieldvalue[0];
            String carCodeColor = fieldvalue[1];

            if (PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                // Only this single-plate path passes the saved crop's path on to the subclass.
                recognizeResult(mCacheFile.getPath(), carCode);
            }
        } else {
            String carCode = "";
            String carCodeColor = "";
            Vibrator myVibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(100);
            // The loop leaves carCode as the last plate in the list. Only that plate is reported,
            // with an empty image path.
            for (int i = 0; i < iCount; i++) {
                carnSplit = fieldvalue[0].split(";");
                carCode = carnSplit[i];
                carCodeColor += (carnSplit[i] + ";\n");
                String carCodeColorSplit[] = fieldvalue[11].split(";");
            }
            if (PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                recognizeResult("", carCode);
            }

        }
    }

    /**
     * Subclass hook that receives the image path and plate text; the path is empty whenever no
     * crop file is reported.
     */
    protected abstract void recognizeResult(String outputPath, String carCode);

    @Override
    public void getArea(int left, int top, int right, int bottom) {
        // Arrives through CarCodePreviewBack.CallBack; PlateidNoExist later crops with these
        // values.
        areas[0] = left;
        areas[1] = top;
        areas[2] = right;
        areas[3] = bottom;
    }

    /**
     * Stays null until onServiceConnected runs; getRecogResult reads recognition data through it.
     */
    protected RecogService.MyBinder recogBinder;

    /**
     * Connection for the recognition service bound in onCreate.
     */
    public ServiceConnection recogConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes onDestroy skip the unbind.
            recogConn = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recogBinder = (RecogService.MyBinder) service;
            iInitPlateIDSDK = recogBinder.getInitPlateIDSDK();
            // A nonzero init status is shown as a toast, but configuration and hand-off still go
            // ahead.
            if (iInitPlateIDSDK != 0) {
                Toast.makeText(getActivity(), "错误码：" + iInitPlateIDSDK, Toast.LENGTH_LONG).show();
            }
            // The numbers below are settings the service defines, and they are passed to it as
            // they stand.
            PlateCfgParameter cfgparameter = new PlateCfgParameter();
            cfgparameter.armpolice = 4;
            cfgparameter.armpolice2 = 16;
            cfgparameter.embassy = 12;
            cfgparameter.individual = 0;
            cfgparameter.nOCR_Th = 0;
            cfgparameter.nPlateLocate_Th = 5;
            cfgparameter.onlylocation = 15;
            cfgparameter.tworowyellow = 2;
            cfgparameter.tworowarmy = 6;
            cfgparameter.szProvince = "";
            cfgparameter.onlytworowyellow = 11;
            cfgparameter.tractor = 8;
            cfgparameter.bIsNight = 1;
            cfgparameter.newEnergy = 24;
            cfgparameter.consulate = 22;
            recogBinder.setRecogArgu(cfgparameter,
                    mImageFormat, mBVertFlip, mBDwordAligned);
            // Until this runs, the preview callback has no binder from this fragment.
            mMyPreviewCallback.getData(recogBinder, iInitPlateIDSDK);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
