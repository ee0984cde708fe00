/*
 * Holds the state behind the remark screen: the incoming remark text and the current user's stored
 * quick phrases. The phrase list is one instance that the activity's grid adapter also uses. Each
 * reload refills it in place and then tells the activity to redraw. Voice entries come from
 * ReceptionManager and are not stored here.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.BillFileBean;
import com.hg.housekeeper.data.model.RemarkModel;
import com.hg.housekeeper.data.model.RemarkModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionRemarkPresenter extends BasePresenter<ReceptionRemarkActivity> {

    private final static int REQUEST_REMARK = 1;

    private String mRemark;
    private List<RemarkModel> mRemarkModels = new ArrayList<>();

    @Inject
    @Named("cache")
    public File mCacheFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppApplication.getAppComponent().inject(this);

        // Registers the reload as restartable. Each start runs the factory and hands the first
        // emitted list to the attached activity, which refreshes its grid.
        restartableFirst(REQUEST_REMARK, this::getRemarkModelsObservable,
                (receptionRemarkActivity, remarkModels) -> receptionRemarkActivity.refreshRemarkModels());
    }

    @Override
    protected void onTakeView(ReceptionRemarkActivity receptionRemarkActivity) {
        super.onTakeView(receptionRemarkActivity);
        // Reloads the phrases every time a view attaches.
        requestRemark();
    }

    public void requestRemark() {
        start(REQUEST_REMARK);
    }

    private Observable<List<RemarkModel>> getRemarkModelsObservable() {
        // Takes the current user's newest six phrases, with id in descending order. The query runs
        // when this method is called.
        List<RemarkModel> remarkModels = SQLite.select()
                .from(RemarkModel.class)
                .where(RemarkModel_Table.mAlias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(RemarkModel_Table.id, false)
                .limit(6)
                .queryList();
        // The same list object is cleared and refilled so the adapter holding it sees the new
        // rows.
        return Observable.just(remarkModels)
                .doOnNext(remarkModels1 -> mRemarkModels.clear())
                .doOnNext(remarkModels1 -> mRemarkModels.addAll(remarkModels1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public List<BillFileBean> getVoiceRemark() {
        return ReceptionManager.getInstance().getVoiceFiles();
    }

    public List<RemarkModel> getRemarkModels() {
        return mRemarkModels;
    }
}
