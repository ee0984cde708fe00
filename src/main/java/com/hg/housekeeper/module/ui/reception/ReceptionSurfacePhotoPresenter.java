/*
 * Holds the photo list for the exterior-inspection grid and runs the two network flows on it.
 * saveFile starts a restartable save request, while deleteFile runs a one-shot chain; both deliver
 * their result to the attached activity. The activity reads and changes the same list through
 * getFileBeen.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.FileBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSurfacePhotoPresenter extends BasePresenter<ReceptionSurfacePhotoActivity> {
    /**
     * Id that ties saveFile's start call to the restartable request registered in onCreate.
     */
    private final int REQUEST_SAVE = 1;
    private ArrayList<FileBean> mFileBeen = new ArrayList<>();
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The order id is read once at creation and used by every later save.
        mOrderId = ReceptionManager.getInstance().getBillInfo().mOrderid;
        // Local files are uploaded and replaced by the server's entry. A failed upload fails the
        // save, so no local path is sent. Entries that are already remote are sent
        // unchanged. The whole list is then saved as JSON with flag 0.
        restartableFirstPro(REQUEST_SAVE,
                () -> Observable.from(mFileBeen)
                        .flatMap(visualInspection ->  FileUtils.isFileExists(visualInspection.mFileUrl)
                                ? DataManager.getInstance().uploadFile(new File(visualInspection.mFileUrl))
                                            .map(fileBeen -> fileBeen.get(0))
                                : Observable.just(new FileBean(visualInspection.mTypeid, visualInspection.mFileUrl)))
                        .toList()
                        .map(fileBeen -> new Gson().toJson(fileBeen))
                        .subscribeOn(Schedulers.io())
                        .flatMap(fileGson -> DataManager.getInstance()
                                .saveVisualInspection(mOrderId, 0, fileGson)),
                (receptionSurfacePhotoActivity, response) -> {
                    // The result set here without data is replaced by the activity's finish
                    // override, which returns the list.
                    ToastUtil.showToast(response.msg);
                    receptionSurfacePhotoActivity.setResult(Activity.RESULT_OK);
                    receptionSurfacePhotoActivity.finish();
                }
        );

    }

    public void saveFile() {
        // An empty list is rejected before any request starts.
        if (mFileBeen.size() == 0) {
            ToastUtil.showToast("请先选择图片");
        } else {
            start(REQUEST_SAVE);
        }
    }

    /**
     * Returns the live list, not a copy; the adapter and the activity depend on sharing it.
     */
    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    /**
     * Paths are kept in list order, so an index here matches the adapter position passed to the
     * large-image dialog.
     */
    public List<String> getImagePath() {
        List<String> stringList = new ArrayList<>();
        for (FileBean fileBean : mFileBeen) {
            stringList.add(fileBean.mFileUrl);
        }
        return stringList;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void deleteFile(ArrayList<FileBean> selectedItem) {
        add(Observable.from(selectedItem)
                .flatMap(fileBean -> FileUtils.isFileExists(fileBean.mFileUrl)
                        ? Observable.just(fileBean) : DataManager.getInstance()
                        .deleteOrderFile(fileBean.mFileUrl)
                        .map(response -> fileBean)
                        .onErrorResumeNext(throwable -> Observable.just(fileBean)))
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionSurfacePhotoActivity, fileBeen) -> {
                    // Removes the entries from the shared list before the activity redraws.
                    getFileBeen().removeAll(fileBeen);
                    receptionSurfacePhotoActivity.deleteFileComplete();
                }, handleError())));

    }
}
