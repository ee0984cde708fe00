/*
 * Loads the check categories and one category's check items for the current reception order,
 * merges the order's saved check record into those items, and delivers the results to
 * ReceptionReportActivity. onCreate registers three restartable requests, which requestCheckType,
 * requestCheckItem and initTitle start by id. Loaded items stay in mCheckItems, with a JSON
 * snapshot in mCacheItem that isModify compares against. Photo files, the sign file and the remark
 * are kept here until saveReport uploads local files and sends them with the items JSON. The order
 * id and the customer are read from the ReceptionManager singleton.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CheckItem;
import com.hg.housekeeper.data.model.CheckRecord;
import com.hg.housekeeper.data.model.CheckType;
import com.hg.housekeeper.data.model.FileBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 接待订单检测类
 */
public class ReceptionReportPresenter extends BasePresenter<ReceptionReportActivity> {
    /**
     * Request ids passed to restartableFirst and start; each id must stay distinct.
     */
    private final int REQUEST_CHECK_TYPE = 1;
    private final int REQUEST_CHECK_ITEM = 2;
    //分类id
    private int mKindId = -1;
    /**
     * Public and shared with the activity; it is refilled in place with clear and addAll, so the
     * list object itself never changes.
     */
    public List<CheckItem> mCheckItems = new ArrayList<>();
    /**
     * Items JSON, rewritten by both saveReport and isModify before use.
     */
    private String strJson;
    private ArrayList<FileBean> mPhotoFiles = new ArrayList<>();
    /**
     * Holds the CheckFile marked as signature, so CheckFile must be a FileBean subtype for
     * setSignFile to assign it here.
     */
    private FileBean mSignFile;
    private String mRemarkContent;
    /**
     * Passed to saveCheckItem; the preview screen sets it to true before saving.
     */
    private boolean mIsSendOut;
    //用于对比 分类数据 变化
    private String mCacheItem = "";
    /**
     * Sent with the save request; it stays 0 unless setSourceId is called.
     */
    private int mSourceId;
    private static final int REQUEST_INIT_TITLE = 4;

    public ReceptionReportPresenter() {
    }


    @Override
    protected void onCreate(Bundle savedState) {
        // None of the three requests below runs until start is called with its id. The category
        // requests filter out empty lists, so their view callbacks never receive an empty list.
        super.onCreate(savedState);

        //分类
        restartableFirst(REQUEST_CHECK_TYPE, () ->
                        DataManager.getInstance().getCheckType()
                                .filter(listResponse -> !listResponse.isListEmpty())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                        , (receptionReportActivity, listResponse) -> receptionReportActivity.showCheckTypeDialog((List<CheckType>) listResponse.data),
                (receptionReportActivity, throwable) -> receptionReportActivity.showErrorPage(ErrorThrowable.convertError(throwable)));

        // mKindId is read inside the factory, so setKindId has to run before requestCheckItem for
        // the chosen category to be used.
        restartableFirst(REQUEST_CHECK_ITEM, () ->
                        getCheckItem(mKindId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (receptionReportActivity, checkData) -> {

                    CheckRecord checkRecord = checkData.mCheckRecord;
                    // Splits the record's files into the sign file and the photo list.
                    setRecordFile(checkRecord);
                    setRemarkContent(checkRecord.mRemark);
                    // A null item list becomes empty, so the counts and the list below still work.
                    List<CheckItem> data = checkData.mItemList != null ? checkData.mItemList : new ArrayList<>();
                    showTotalCount(data);
                    // Replaced in place, so the activity's reference to mCheckItems keeps seeing
                    // the new data.
                    mCheckItems.clear();
                    mCheckItems.addAll(data);
                    // Snapshot taken after the saved answers were merged, so the loaded state
                    // counts as unmodified in isModify.
                    mCacheItem = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
                    }.getType());
                    receptionReportActivity.showReportData();

                }, (receptionReportActivity, throwable) -> receptionReportActivity.showErrorPage(ErrorThrowable.convertError(throwable)));

        //获取最新项目名
        restartableFirst(REQUEST_INIT_TITLE, () ->
                        DataManager.getInstance().getCheckType()
                                .filter(listResponse -> !listResponse.isListEmpty())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (receptionReportActivity, listResponse) -> {
                    // The filter above guarantees at least one category, so index 0 exists.
                    receptionReportActivity.initTitle(listResponse.data.get(0).mName);
                }, handleError());


    }

    /**
     * 点击分类，获取该分类下的检测项
     *
     * @param kindId 分类Id
     */
    private Observable<CheckData> getCheckItem(int kindId) {

        // For kindId -1 the first category's id is used; an empty category list fails the stream
        // with ErrorThrowable code 1000.
        Observable<Response<List<CheckItem>>> checkItemObservable = Observable.just(kindId)
                .flatMap(integer -> integer == -1 ?
                        DataManager.getInstance().getCheckType()
                                .flatMap(listResponse -> listResponse.isListEmpty() ? Observable.error(new ErrorThrowable(1000, "暂无数据")) : Observable.just(listResponse))
                                .flatMap(listResponse -> DataManager.getInstance().getCheckItem(listResponse.data.get(0).mId))
                        : DataManager.getInstance().getCheckItem(integer));

        // Here an empty category list is filtered out instead, so this stream emits nothing, and
        // the error from the item stream is the one that reaches the zip.
        Observable<Response<CheckRecord>> checkRecordObservable = Observable.just(kindId)
                .flatMap(integer -> integer == -1 ? DataManager.getInstance().getCheckType()
                        .filter(listResponse1 -> !listResponse1.isListEmpty())
                        .flatMap(listResponse1 -> DataManager.getInstance()
                                .getOrderCheckRecord(getOrderId(), listResponse1.data.get(0).mId))
                        : DataManager.getInstance().getOrderCheckRecord(getOrderId(), kindId));

        // Pairs one item response with one record response and copies the saved answers onto the
        // matching child items.
        return Observable.zip(checkItemObservable, checkRecordObservable,
                (listResponse, checkRecordResponse) -> {

                    if (listResponse.data != null) {
                        for (CheckItem checkItem : listResponse.data) {

                            // Without saved details the merge stops, and the items keep the values
                            // they came with.
                            if (checkRecordResponse.data.mDt == null) break;
                            for (CheckRecord.DtBean dtBean : checkRecordResponse.data.mDt) {
                                for (CheckItem afterChild : checkItem.mChildren) {
                                    // Matches on id. For example, a detail with mItemID 7 and
                                    // mQualified 1 sets mYes to 1 on the child whose mId is 7.
                                    if (afterChild.mId == dtBean.mItemID) {
                                        afterChild.mYes = dtBean.mQualified;
                                        afterChild.mNo = dtBean.mUnqualified;
                                        afterChild.mPotential = dtBean.mPotential;
                                        afterChild.mIsRegister = dtBean.mIsRegister;
                                        afterChild.mPotentialId = dtBean.mPotentialId;
                                    }
                                }

                            }
                        }
                    }
                    return new CheckData(checkRecordResponse.data, listResponse.data);

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 设置图文记录
     */
    private void setRecordFile(CheckRecord checkRecord) {

        Observable.just(checkRecord.mFileBeen)
                .map(checkFiles -> {
                    // Cleared first, so mSignFile stays null unless a signed file is found, also
                    // when the record has no files.
                    mSignFile = null;
                    // The first file with mIssign 1 becomes the sign file and is taken out of the
                    // list. The break right after the removal keeps the loop from stepping its
                    // iterator over the changed list.
                    for (CheckRecord.CheckFile checkFile : checkFiles) {
                        if (checkFile.mIssign == 1) {
                            mSignFile = checkFile;
                            checkFiles.remove(checkFile);
                            break;
                        }
                    }
                    // Only non-sign files remain, and each becomes a FileBean with its type id and
                    // URL.
                    return checkFiles;
                })
                .flatMap(Observable::from)
                .map(checkFile -> new FileBean(checkFile.mTypeid, checkFile.mFileUrl))
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionReportActivity, fileBeen) -> {
                    // Copied into mPhotoFiles so the photo list is separate from the record's own
                    // list.
                    setPhotoFiles(new ArrayList<>(fileBeen));
                    receptionReportActivity.showRecordFile();
                }));

    }

    /**
     * 获取文件信息json
     */
    public Observable<String> getFileGson() {
        // Photo files are marked with sign flag 0 and the sign file with 1. Each file whose URL
        // names an existing local file is uploaded and replaced by the first FileBean the server
        // returns, keeping its sign flag. Remote files pass through unchanged, and the whole list
        // becomes one JSON string.
        return Observable.from(mPhotoFiles)
                .map(fileBean -> new CheckRecord.CheckFile(fileBean.mTypeid,
                        fileBean.mFileUrl, 0))
                .toList()
                .flatMap(checkFiles -> {
                    if (mSignFile != null) {
                        checkFiles.add(new CheckRecord.CheckFile(mSignFile.mTypeid, mSignFile.mFileUrl, 1));
                    }
                    return Observable.from(checkFiles);
                })
                .flatMap(checkFile ->
                        FileUtils.isFileExists(checkFile.mFileUrl) ?
                                DataManager.getInstance().uploadFile(new File(checkFile.mFileUrl))
                                        .map(fileBeen -> fileBeen.get(0))
                                        .map(fileBean -> new CheckRecord.CheckFile(fileBean.mTypeid,
                                                fileBean.mFileUrl, checkFile.mIssign)) :
                                Observable.just(checkFile))
                .toList()
                .map(checkFiles -> new Gson().toJson(checkFiles));
    }

    /**
     * 检出项的统计
     */
    public void showTotalCount(List<CheckItem> data) {

        // Resets both counts to 0 first, so the view still shows zeros when no child matches.
        Observable.just(null).compose(deliverFirst()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(split((receptionReportActivity, o) -> {
            receptionReportActivity.showUnQualifyCount(Integer.toString(0));
            receptionReportActivity.showFineCount(Integer.toString(0));
        }));
        //不合格项
        Observable.from(data)
                .filter(checkItem -> checkItem.mChildren != null)
                .flatMap(checkItem -> Observable.from(checkItem.mChildren))
                .filter(checkItem -> checkItem.mNo == 1)
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(
                        (receptionReportActivity, checkItems) -> {
                            // Counts children with mNo == 1 across all categories. For example,
                            // children flagged {mNo 1}, {mYes 1} and {mNo 1} give 2 unqualified
                            // here and 1 qualified below.
                            receptionReportActivity.showUnQualifyCount(Integer.toString(checkItems.size()));
                        }
                        , handleError()));
        //合格项
        Observable.from(data)
                .filter(checkItem -> checkItem.mChildren != null)
                .flatMap(checkItem -> Observable.from(checkItem.mChildren))
                .filter(checkItem -> checkItem.mYes == 1)
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(
                        (receptionReportActivity, checkItems) -> receptionReportActivity.showFineCount(Integer.toString(checkItems.size()))
                        , handleError()));

    }

    /**
     * 设置分类Id
     */
    public void setKindId(int kindId) {
        mKindId = kindId;
    }

    /**
     * 请求检测项
     */
    public void requestCheckItem() {
        start(REQUEST_CHECK_ITEM);
    }

    public void requestCheckType() {
        start(REQUEST_CHECK_TYPE);
    }

    public void initTitle() {
        start(REQUEST_INIT_TITLE);
    }

    public String getOrderId() {
        // Reads the order id from the bill held by ReceptionManager, and every order-scoped
        // request uses it.
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public int getCustomerId() {
        // Falls back to 0 when no customer info is held.
        return getBillCustomerInfo() != null ? getBillCustomerInfo().mCustomerID : 0;
    }

    public void setSendOut(boolean sendOut) {
        mIsSendOut = sendOut;
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
    }

    public void saveReport() {
        // Default save warns when nothing is selected, and on success closes the loading dialog,
        // shows the server message and closes the screen.
        saveReport((receptionReportActivity, response) -> {
            receptionReportActivity.closeLoadingDialog();
            ToastUtil.showToast(response.msg);
            receptionReportActivity.finish();
        }, true);
    }

    public void saveReport(Action2<ReceptionReportActivity, Response> onNext, boolean isShowWarning) {
        // True once any child is marked qualified or unqualified. Only the first match is needed,
        // so both loops stop early.
        boolean isSelected = false;
        for (CheckItem checkItem : mCheckItems) {
            if (isSelected) break;
            // Skips items with no children, like the counts above.
            if (checkItem.mChildren == null) continue;
            for (CheckItem afterChild : checkItem.mChildren) {
                if (afterChild.mNo == 1 || afterChild.mYes == 1) {
                    isSelected = true;
                    break;
                }
            }
        }
        // With isShowWarning false the report is saved even when nothing is selected.
        if (!isSelected && isShowWarning) {
            ToastUtil.showToast("请先选择！");
        } else {
            strJson = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
            }.getType());
            // The file JSON from getFileGson, with any local files uploaded first, is built before
            // saveCheckItem is called with the items JSON, customer, order, remark, send-out flag,
            // file JSON and source id.
            add(((Observable) handlePrepare(this::getFileGson).call())
                    .flatMap((Func1<String, Observable>) fileGson -> DataManager.getInstance().saveCheckItem(strJson,
                            getCustomerId(), getOrderId(), mRemarkContent, mIsSendOut, fileGson, mSourceId))
                    .compose(deliverFirst())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split(onNext, handleError())));
        }
    }

    public void setPhotoFiles(ArrayList<FileBean> fileBeans) {
        mPhotoFiles.clear();
        mPhotoFiles.addAll(fileBeans);
    }

    public ArrayList<FileBean> getPhotoFiles() {
        // Returns the live list, which removeFileBean edits directly.
        return mPhotoFiles;
    }

    public void setSignFile(CheckRecord.CheckFile signFile) {
        mSignFile = signFile;
    }

    public FileBean getSignFile() {
        return mSignFile;
    }

    public void setRemarkContent(String remarkContent) {
        mRemarkContent = remarkContent;
    }

    public String getRemarkContent() {
        return mRemarkContent;
    }

    public void removeFileBean(FileBean data) {
        add(Observable.just(data)
                .flatMap(fileBean -> {
                    // A local file was never uploaded, so it is only dropped from the list. A
                    // remote file is deleted on the server first and dropped once the response
                    // arrives.
                    if (FileUtils.isFileExists(fileBean.mFileUrl)) {
                        getPhotoFiles().remove(fileBean);
                        return Observable.just(new Response(1, ""));

                    } else
                        return DataManager.getInstance().deleteOrderFile(fileBean.mFileUrl)
                                .doOnNext(response -> getPhotoFiles().remove(fileBean));
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionReportActivity, response) -> receptionReportActivity.refreshData(), handleError())));
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    /**
     * Before any items load, mCacheItem is "" and the empty list serializes to "[]", so this
     * returns true.
     */
    public boolean isModify() {
        strJson = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
        }.getType());
        return !mCacheItem.equals(strJson);
    }

    //合并数据
    public class CheckData {
        public CheckRecord mCheckRecord;
        public List<CheckItem> mItemList;

        public CheckData(CheckRecord checkRecord, List<CheckItem> checkItems) {
            mCheckRecord = checkRecord;
            mItemList = checkItems;
        }
    }
}
