/*
 * Keeps the camera screen's state: the list of collected files and the camera mode. The mode
 * defaults to BOTH, and null is ignored when setting it. The activity adds to the list returned by
 * getFileBeen directly, so this same list is what it returns on finish. getLimitRemindText picks
 * the limit message by mode, and each variant states nine.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.model.FileBean;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;

public class ReceptionCameraPresenter extends BasePresenter<ReceptionCameraActivity> {
    private ArrayList<FileBean> mFileBeen = new ArrayList<>();//上传的文件集合
    private ReceptionCameraActivity.CameraMode mCameraMode = ReceptionCameraActivity.CameraMode.BOTH;

    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    public void setCameraMode(ReceptionCameraActivity.CameraMode cameraMode) {
        if (cameraMode != null)
            mCameraMode = cameraMode;
    }

    public ReceptionCameraActivity.CameraMode getCameraMode() {
        return mCameraMode;
    }

    public String getLimitRemindText() {
        return mCameraMode == ReceptionCameraActivity.CameraMode.BOTH ? "您最多只能添加9张照片或者视频" : (mCameraMode == ReceptionCameraActivity.CameraMode.ONLY_CAPTURE ? "您最多只能添加9张照片" : "您最多只能添加9个视频");
    }
}
