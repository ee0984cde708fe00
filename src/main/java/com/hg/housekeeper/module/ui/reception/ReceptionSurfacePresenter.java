/*
 * Loads, saves and sends out the exterior inspection for the current order. REQUEST_SURFACE
 * fetches the entries, splits off the one flagged mIshome as the car image and keeps the rest in
 * mFileBeen. REQUEST_SAVE uploads mImagePath and saves it with flag 1. REQUEST_SENDOUT does the
 * same upload and save, then sends the inspection to the customer and reloads. setImagePath must
 * be called before saving or sending; the order and customer are read from ReceptionManager on
 * each use.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.data.model.VisualInspection;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class ReceptionSurfacePresenter extends BasePresenter<ReceptionSurfaceActivity> {
    private final int REQUEST_SURFACE = 1;
    private final int REQUEST_SENDOUT = 2;
    private final int REQUEST_SAVE = 3;
    @Inject
    @Named("cache")
    public File mCacheFile;
    private ArrayList<FileBean> mFileBeen = new ArrayList<>();
    private FileBean mCarFileBean;
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection fills mCacheFile before any request runs.
        AppApplication.getAppComponent().inject(this);

        restartableFirstPro(REQUEST_SURFACE,
                () -> DataManager.getInstance().getVisualInspection(getOrderId())
                        .map(visualInspections -> {
                            // The first entry with mIshome equal to 1 becomes the car image and is
                            // taken out of the list.
                            for (VisualInspection visualInspection : visualInspections) {
                                // Reset on each pass, so when no entry is flagged, null reaches
                                // showCarSurface.
                                mCarFileBean = null;
                                if (visualInspection.mIshome == 1) {
                                    mCarFileBean = new FileBean(visualInspection.mTypeid, visualInspection.mFileUrl);
                                    visualInspections.remove(visualInspection);
                                    // Breaking right after the remove stops the for-each loop from
                                    // continuing over the changed list.
                                    break;
                                }
                            }
                            return visualInspections;
                        })
                        .flatMap(visualInspections -> Observable.from(visualInspections))
                        .map(visualInspection -> new FileBean(visualInspection.mTypeid, visualInspection.mFileUrl))
                        .toList(),
                (receptionSurfaceActivity, fileBeanList) -> {
                    // Replaces the list contents while keeping the same instance.
                    mFileBeen.clear();
                    mFileBeen.addAll(fileBeanList);
                    receptionSurfaceActivity.showCarSurface(mCarFileBean);
                });
        // Reloads the surface data on success and on failure alike.
        restartableFirst(REQUEST_SENDOUT,
                handlePrepare(
                        () -> DataManager.getInstance().uploadFile(new File(mImagePath))
                                .map(fileBeen -> fileBeen.get(0))
                                .flatMap(fileBean -> DataManager.getInstance().saveVisualInspection(getOrderId(), 1, new Gson().toJson(Arrays.asList(fileBean))))
                                .flatMap(response -> DataManager.getInstance()
                                        .sendOutVisualInspection(getOrderId(), getBillCustomerInfo().mCustomerID))),
                (receptionSurfaceActivity, response) -> {
                    getSurfaceData();
                    ToastUtil.showToast(response.msg);
                }, (receptionSurfaceActivity, throwable) -> {
                    getSurfaceData();
                    receptionSurfaceActivity.showError(throwable);
                });
        restartableFirstPro(REQUEST_SAVE,
                () -> DataManager.getInstance().uploadFile(new File(mImagePath))
                        .map(fileBeen -> fileBeen.get(0))
                        .flatMap(fileBean -> DataManager.getInstance().saveVisualInspection(getOrderId(), 1, new Gson().toJson(Arrays.asList(fileBean)))),
                (receptionSurfaceActivity, response) -> {
                    ToastUtil.showToast(response.msg);
                    // Leaves the screen once the save succeeds.
                    receptionSurfaceActivity.finish();
                });
    }

    public void getSurfaceData() {
        start(REQUEST_SURFACE);
    }

    public void saveVisualInspection() {
        start(REQUEST_SAVE);
    }

    public void sendOut() {
        start(REQUEST_SENDOUT);
    }

    /**
     * The path is only read when a save or send request starts.
     */
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
    }
}
