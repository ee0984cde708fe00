/*
 * Holds the state behind the remark screen and loads its quick remarks. The file list and remark
 * text are set by the activity and read back when it returns its result. Quick remarks come from
 * the local database through a restartable task that runs on every view attach and on each
 * requestReportRemark call. Its result refills the same list instance the activity's adapter
 * reads, then calls refreshData. Removing a file first tries to delete its server copy when it is
 * not a local path.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.data.model.ReportRemarkModel;
import com.hg.housekeeper.data.model.ReportRemarkModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionReportRemarkPresenter extends BasePresenter<ReceptionReportRemarkActivity> {

    private static final int REQUEST_REMARK = 1;
    /**
     * One list instance kept for the presenter's lifetime; setFileBeen copies into it, so adapters
     * holding this reference keep working.
     */
    private ArrayList<FileBean> mFileBeen = new ArrayList<>();
    private String mRemark;
    private List<ReportRemarkModel> mReportRemarkModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers the first emission to the view once one is attached, then
        // calls refreshData.
        restartableFirst(REQUEST_REMARK, this::getRemarkModelsObservable, (receptionRemarkActivity, remarkModels) -> receptionRemarkActivity.refreshData());
    }

    @Override
    protected void onTakeView(ReceptionReportRemarkActivity receptionReportRemarkActivity) {
        super.onTakeView(receptionReportRemarkActivity);
        // Reloads quick remarks each time a view attaches, for example after the activity is
        // recreated.
        requestReportRemark();
    }

    private Observable<List<ReportRemarkModel>> getRemarkModelsObservable() {
        // Runs on the calling thread while the observable is built: up to six rows for the current
        // user's alias, newest id first.
        List<ReportRemarkModel> remarkModels = SQLite.select().from(ReportRemarkModel.class).where(ReportRemarkModel_Table.mAlias.eq(UserManager.getInstance().getSimpleAlias())).orderBy(ReportRemarkModel_Table.id, false).limit(6).queryList();
        // The clear and addAll run on the main thread and replace the contents in place, so the
        // adapter's reference stays valid.
        return Observable.just(remarkModels).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(remarkModels1 -> mReportRemarkModels.clear()).doOnNext(remarkModels1 -> mReportRemarkModels.addAll(remarkModels1));
    }

    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    public void setFileBeen(ArrayList<FileBean> fileBeen) {
        mFileBeen.clear();
        mFileBeen.addAll(fileBeen);
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

    /**
     * Local paths skip the server, and remote ones call deleteOrderFile. A failed delete still
     * yields the file, so it is removed from the list either way, and deliverFirst holds the
     * result until a view is attached.
     */
    public void removeFileBean(FileBean data) { //移除删除的图片
        add(Observable.just(data)
                //网络删除
                .flatMap(fileBean -> FileUtils.isFileExists(fileBean.mFileUrl) ? Observable.just(fileBean) : DataManager.getInstance()
                        .deleteOrderFile(fileBean.mFileUrl).map(response -> fileBean)
                        .onErrorResumeNext(throwable -> Observable.just(fileBean)))
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionReportRemarkActivity, fileBeen) -> {
                    // Removes the entries from the shared list, then redraws.
                    getFileBeen().removeAll(fileBeen);
                    receptionReportRemarkActivity.refreshData();
                }, handleError())));
    }

    public List<ReportRemarkModel> getReportRemarkModels() {
        return mReportRemarkModels;
    }

    /**
     * Restarting the task runs the database query again and delivers the new list to the view.
     */
    public void requestReportRemark() {
        start(REQUEST_REMARK);
    }
}
