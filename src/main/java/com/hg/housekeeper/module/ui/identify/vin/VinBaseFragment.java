/*
 * Scans a vehicle identification number from the live camera preview and opens VinResultActivity
 * with the result. onCreate prepares the CameraManager, checks the SCAN_VIN permission and binds
 * RecogService. onCreateView loads the template config into mWlci, builds one empty result slot
 * per field of the selected template, and adds the preview surface and viewfinder. Each preview
 * frame reaches onPreviewFrame, which runs RecognizeThread.run on the calling thread. That code
 * sets the recognition region on the first frame, recognizes the frame, fills the result slot and,
 * with a single-field template, saves the image, stops the preview and launches the result screen.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.identify.CameraManager;
import com.hg.housekeeper.module.ui.identify.CameraSurfaceView;
import com.kernal.smartvisionocr.RecogService;
import com.kernal.smartvisionocr.model.RecogResultModel;
import com.kernal.smartvisionocr.utils.KernalLSCXMLInformation;
import com.kernal.smartvisionocr.utils.Utills;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

public class VinBaseFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private RelativeLayout rlContent;
    private ImageView ivFlash;
    private CameraSurfaceView surfaceView;
    private ViewfinderView myViewfinderView;
    private CameraManager cameraManager;
    private boolean hasSurface;
    private Camera.Size size;
    // 手机震动类
    private Vibrator mVibrator;
    /**
     * Latest NV21 preview frame, stored by onPreviewFrame and read by RecognizeThread.run.
     */
    private byte[] data;
    private TimerTask timer;

    /**
     * Index into mWlci.template; onCreateView resets it to 0, so the first template is always the
     * one used.
     */
    private int selectedTemplateTypePosition = 0;
    /**
     * Recognition region in preview pixels as left, top, right, bottom, filled from the field's
     * fractional position on the first frame.
     */
    private int[] regionPos = new int[4];
    /**
     * When true, the next recognition pass recomputes the region from the current preview size;
     * onStart sets it again after each restart.
     */
    private boolean isFirstProgram = true;
    /**
     * Output buffer for GetResults; element 0 receives the number of recognized characters.
     */
    private int[] nCharCount = new int[2];
    /**
     * One slot per template field, each holding "name:" until a value is appended after the colon.
     */
    private List<RecogResultModel> sResultModels = new ArrayList<>();
    // 识别结果
    private int returnResult = -1;
    private RecogService.MyBinder recognizeBinder;
    /* SmartVisionOcr读取配置文件对象 */
    private KernalLSCXMLInformation mWlci;
    // 引擎初始化判断
    private int iTH_InitSmartVisionSDK = -1;
    private RecognizeThread mRecognizeThread;

    public static VinBaseFragment newInstance() {
        VinBaseFragment fragment = new VinBaseFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the next lines, because it supplies mCacheFile, which is then
        // reused as the parent directory of the image file.
        AppApplication.getAppComponent().inject(this);
        // 初始化 CameraManager
        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setPreviewCallback(this::onPreviewFrame);
        // 设置预览图片参数
        cameraManager.setPreviewSize(preW, preH);
        // 初始化缓存目录
        mCacheFile = new File(mCacheFile, "vin.png");
        // 验证权限
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VIN)){
            ToastUtil.showLongToast(getContext(), "请联系客户经理开通此功能");
        }
        //绑定系统服务
        Intent authIntent = new Intent(getActivity(), RecogService.class);
        // The binder arrives asynchronously in recognizeConn.onServiceConnected; until then no
        // frame is recognized.
        getActivity().bindService(authIntent, recognizeConn, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vin, null);
        rlContent = (RelativeLayout) view.findViewById(R.id.re);
        ivFlash = (ImageView) view.findViewById(R.id.ivFlash);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView = new CameraSurfaceView(getContext(), true, preW, preH);
        surfaceView.setLayoutParams(layoutParams);
        rlContent.addView(surfaceView, 0);
        // 初始化xml配置文件
        Utills.copyFile(getActivity());
        mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", true);
        // xml失效，删除该xml 重新拷贝xml
        if (mWlci.template == null || mWlci.template.size() == 0) {
            mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", false);
            mWlci.template.get(0).isSelected = true;
            Utills.updateXml(getContext(), mWlci, "appTemplateConfig.xml");
            mWlci = Utills.parseXmlFile(getContext(), "appTemplateConfig.xml", true);
        }

        selectedTemplateTypePosition = 0;

        // 清空预览结果集
        sResultModels.clear();

        // For a template field named VIN this adds a slot whose value is "VIN:" plus the field's
        // type, so later code can tell filled slots from empty ones by what follows the colon.
        for (int i = 0; i < mWlci.fieldType.get(mWlci.template
                .get(selectedTemplateTypePosition).templateType).size(); i++) {
            RecogResultModel recogResultModel = new RecogResultModel();
            recogResultModel.resultValue = mWlci.fieldType.get(mWlci.template
                    .get(selectedTemplateTypePosition).templateType).get(i).name + ":";
            recogResultModel.type = mWlci.fieldType.get(mWlci.template
                    .get(selectedTemplateTypePosition).templateType).get(i).type;
            sResultModels.add(recogResultModel);
        }

        myViewfinderView = new ViewfinderView(getActivity(), mWlci, mWlci.template
                .get(selectedTemplateTypePosition).templateType);
        rlContent.addView(myViewfinderView);
        ivFlash.setOnClickListener((View v) -> {
            cameraManager.setTorch();
        });
        view.findViewById(R.id.ivBack).setOnClickListener((View v) -> {
            getActivity().finish();
        });
        surfaceView.setOnTouchListener((View view1, MotionEvent motionEvent) -> {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // The touch coordinates are swapped before being passed to onFocus.
                    int x = (int) motionEvent.getY();
                    int y = (int) motionEvent.getX();
                    Point point = new Point(x, y);
                    cameraManager.onFocus(point, (boolean success, Camera camera) -> {
                    });
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
            }
            return true;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // When the surface already exists, for example on return from the background, the camera
        // opens at once; otherwise opening waits for surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            // 重置callback，等待surfaceCreated(SurfaceHolder holder)的执行
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera初次识别标识
        isFirstProgram = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 释放camera资源
        cameraManager.stopPreview();
        // The camera is released on every stop and reopened by onResume through initCamera.
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        if (myViewfinderView != null) {
            // Resets the viewfinder's current field index before the reference is dropped.
            myViewfinderView.fieldsPosition = 0;
            myViewfinderView = null;
        }

        // The service is unbound only if it had connected and supplied a binder.
        if (recognizeBinder != null) {
            // 释放SmartVisionOcrSDK资源
            getActivity().unbindService(recognizeConn);
            recognizeBinder = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder 预览视图
     * @return 相机是否打开成功
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {
        // Returns true only when openDriver completes without throwing; any exception is logged
        // and reported as false, and current callers ignore the result.
        if (surfaceHolder == null) {
            throw new IllegalStateException("没有SurfaceHolder");
        }
        boolean cameraError = false;
        try {
            cameraManager.openDriver(surfaceHolder, 0);
            cameraError = true;
        } catch (Exception ioe) {
            LogUtil.e("camera init fail");
        }
        return cameraError;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opens the camera only if onResume has not already done so for an existing surface. Each
        // new surface also gets a new RecognizeThread, which makes the failure toast show again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
        mRecognizeThread = new RecognizeThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that the next onResume registers the callback again instead of opening the
        // camera without a surface.
        hasSurface = false;
    }

    /**
     * 识别从摄像头获取到的图片格式为nv21
     *
     * @param data   图片的原始数据
     * @param camera 摄像机对象
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 验证权限
        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_VIN)){
            return;
        }
        this.data = data;
        if (iTH_InitSmartVisionSDK == 0) {
            // run is called directly, so recognition happens on the preview callback's thread; the
            // lock is the RecognizeThread created in surfaceCreated.
            synchronized (mRecognizeThread) {
                mRecognizeThread.run();
            }
        }
    }

    /**
     * 识别线程
     */
    private class RecognizeThread extends Thread {
        /**
         * Holds the start time of a pass, then the elapsed milliseconds after a successful
         * Recognize.
         */
        public long time = 0;
        // 相机识别toast识别失败提示
        private boolean isToastShow = true;

        // 构造方法
        public RecognizeThread() {
            time = 0;
        }

        /**
         * 相机线程的run函数
         */
        @Override
        public void run() {
            time = System.currentTimeMillis();
            if (isFirstProgram) {
                size = cameraManager.getCamera().getParameters().getPreviewSize();
                // 设置相机模板识别区域
                regionPos[0] = (int) (mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).leftPointX * size.width);
                regionPos[1] = (int) (mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).leftPointY * size.height);
                regionPos[2] = (int) ((mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).leftPointX + mWlci.fieldType
                        .get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).width) * size.width);
                regionPos[3] = (int) ((mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).leftPointY + mWlci.fieldType
                        .get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).height) * size.height);
                // 传递参数，根据参数获取区域图片
                recognizeBinder.SetROI(regionPos, size.width, size.height);
                isFirstProgram = false;
            }
            // 相机识别
            recognizeBinder.LoadStreamNV21(data, size.width, size.height, 90);
            // A return of 0 means success here; any other value is treated as an error code.
            returnResult = recognizeBinder.Recognize("YOUR_AUTH_KEY",
                    mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                            .get(myViewfinderView.fieldsPosition).ocrId);
            if (returnResult == 0) {
                // 获取识别内容，nCharCount[0]为识别到的字符个数
                String strResult = recognizeBinder.GetResults(nCharCount);
                time = System.currentTimeMillis() - time;
                // 判断返回值是否为空，是否有符合规则的返回识别内容
                if ((strResult != null) && !strResult.equals("") && nCharCount[0] > 0) {
                    // A slot is filled only if the field index is within range and the slot is
                    // still empty, or the index is 0. Because split drops trailing empty strings,
                    // "VIN:" splits to one part while "VIN:ABC" splits to two.
                    if (myViewfinderView.fieldsPosition < mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition)
                            .templateType).size() && (sResultModels.get(myViewfinderView.fieldsPosition).resultValue.split(":").length == 1
                            || myViewfinderView.fieldsPosition == 0)) {

                        strResult = (strResult == null || strResult.equals("")) ? " " : strResult;

                        sResultModels.get(myViewfinderView.fieldsPosition).resultValue = mWlci.fieldType
                                .get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                                .get(myViewfinderView.fieldsPosition).name + ":" + strResult;

                        mVibrator = (Vibrator) getActivity()
                                .getSystemService(getActivity().VIBRATOR_SERVICE);
                        mVibrator.vibrate(200);
                    }
                    // The result is delivered only for a single-field template, once that field
                    // has a value.
                    if (sResultModels.size() == 1) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        ArrayList<String> strResultList = new ArrayList<>();
                        for (int i = 0; i < sResultModels.size(); i++) {
                            strResultList.add(i, sResultModels.get(i).resultValue);
                        }
                        // 保存结果图片
                        recognizeBinder.svSaveImageResLine(mCacheFile.getAbsolutePath());
                        // 已得到想要的结果，停止掉相机预览
                        cameraManager.stopPreview();
                        // With the slot value "VIN:LSV123", split(":")[1] gives LSV123, which is
                        // passed on with the saved image path.
                        recognizeResult(strResultList.get(0).split(":")[1], mCacheFile.getAbsolutePath());
                    }
                }
            } else {
                // Shows the failure toast once per RecognizeThread instance, so repeated failed
                // frames do not repeat it.
                if (isToastShow) {
                    ToastUtil.showToast("识别错误，错误码：" + returnResult);
                    isToastShow = false;
                }
            }
        }
    }

    /**
     * Opens VinResultActivity with the recognized VIN and image path; the method is protected, so
     * a subclass can handle the result another way.
     */
    protected void recognizeResult(String vin, String vinPicturePath) {
        LaunchUtil.launchActivity(getActivity(), VinResultActivity.class, VinResultActivity.buildBundle(vin, vinPicturePath));
    }

    /**
     * 预览图片的宽高
     */
    private int preW = 1920;
    private int preH = 1080;
    /**
     * 核心服务连接
     */
    public ServiceConnection recognizeConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recognizeConn = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Reads the engine's init code from the binder; only 0 loads the templates and selects
            // the current field's ocrId. This reads myViewfinderView, so onCreateView must have
            // run first.
            recognizeBinder = (RecogService.MyBinder) service;
            iTH_InitSmartVisionSDK = recognizeBinder.getInitSmartVisionOcrSDK();
            if (iTH_InitSmartVisionSDK == 0) {
                // 载入识别模板
                recognizeBinder.AddTemplateFile();
                // 设置当前识别模板
                recognizeBinder.SetCurrentTemplate(mWlci.fieldType.get(mWlci.template.get(selectedTemplateTypePosition).templateType)
                        .get(myViewfinderView.fieldsPosition).ocrId);
            } else {
                // 引擎初始化失败
                ToastUtil.showToast("核心初始化失败，错误码：" + iTH_InitSmartVisionSDK);
            }
        }
    };

    @Inject
    @Named("cache")
    File mCacheFile;
}
