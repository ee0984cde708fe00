/*
 * Shows one inspection report for editing. initView finds the views, initData builds the
 * check-item and photo adapters over the presenter's lists, and setListener then subscribes to the
 * item adapter's result stream, so the three must run in that order. The public show and refresh
 * methods display data read from the presenter. Remark, signature, customer and potential-customer
 * edits happen in screens launched with the request codes below and are written back to the
 * presenter in onActivityResult. finish always hands the current customer info back to the caller.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CheckItem;
import com.hg.housekeeper.data.model.CheckRecord;
import com.hg.housekeeper.data.model.CheckType;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.data.model.PotentialBean;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.adapter.ReceptionReportAdapter;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.VideoPlayerActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.utils.CommonUtil;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 迎检单详情
 */
@RequiresPresenter(ReceptionReportPresenter.class)
public class ReceptionReportActivity extends BaseActivity<ReceptionReportPresenter> {

    /**
     * Request codes tell apart the screens launched from here when their results return in
     * onActivityResult, so each must stay distinct; REQUEST_CODE_POTENTIAL is public static so it
     * can be used outside this class.
     */
    protected final int REQUEST_CODE_CUSTOMER = 1;
    protected final int REQUEST_CODE_REMARK = 2;
    protected final int REQUEST_CODE_SIGN = 3;
    public static final int REQUEST_CODE_POTENTIAL = 4;

    protected TextView tvCheckType;
    protected TextView tvUnQualifyCount;
    protected TextView tvFineCount;
    protected TextView tvRemarkContent;
    protected ExpandableListView expReport;
    protected RecyclerView rvPhoto;
    protected ImageView ivSign;
    protected TextView tvNeed;
    protected TextView tvCarCode;
    /**
     * Swaps rlContainer between loading, empty, retry and content pages (see showErrorPage and
     * showReportData).
     */
    protected LoadingAndRetryManager mLoadingAndRetryManager;
    protected ReceptionReportAdapter mReceptionReportAdapter;
    /**
     * Index of the selected check type in the list given to showCheckTypeDialog; starts at 0 and
     * changes only when a switch is carried out.
     */
    protected int mCheckTypePosition = 0;

    @Override
    public void getExtra() {
        // Fixes the presenter's source id to 1; nothing is read from the launching intent here.
        getPresenter().setSourceId(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_report;
    }

    @Override
    protected void initView() {
        tvNeed = (TextView) findViewById(R.id.tvNeed);
        expReport = (ExpandableListView) findViewById(R.id.expReport);
        tvCheckType = (TextView) findViewById(R.id.tvCheckType);
        tvUnQualifyCount = (TextView) findViewById(R.id.tvUnQualifyCount);
        tvFineCount = (TextView) findViewById(R.id.tvFineCount);
        rvPhoto = (RecyclerView) findViewById(R.id.rvPhoto);
        ivSign = (ImageView) findViewById(R.id.ivSign);
        tvRemarkContent = (TextView) findViewById(R.id.tvRemarkContent);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(findViewById(R.id.rlContainer), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry simply repeats the check-item request for the current kind.
                getPresenter().requestCheckItem();
            }
        });
        // Three-column photo grid.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a top gap, and every item except the third in a row gets a right
                // gap: positions 0 and 1 get it, (2+1)%3 is 0 so position 2 does not, and the
                // pattern repeats from 3.
                outRect.top = AutoUtils.getPercentHeightSize(9);
                if ((parent.getChildAdapterPosition(view) + 1) % 3 != 0) {
                    outRect.right = AutoUtils.getPercentWidthSize(8);
                }
            }
        });
        // The grid sits inside the page's own scroll, so its nested scrolling is turned off.
        rvPhoto.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The car code is filled only when the presenter already holds customer info;
        // onActivityResult refreshes it later.
        BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
        if (billCustomerInfo != null) {
            tvCarCode.setText(billCustomerInfo.mCarCode);
        }
        // The loading page covers the container until showReportData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().initTitle();
        getPresenter().requestCheckItem();
        // The adapter gets the presenter's mCheckItems and the edit flag; changes to those items
        // are shown later through notifyDataSetChanged.
        expReport.setAdapter(
                mReceptionReportAdapter = new ReceptionReportAdapter(
                        getPresenter().mCheckItems, canEditCheckReport())
        );
        rvPhoto.setAdapter(new PicturesAdapter<FileBean>(this, R.layout.item_photo_video, getPresenter().getPhotoFiles()) {
            @Override
            protected void convert(ViewHolder holder, FileBean data, int position) {
                super.convert(holder, data, position);
                // The delete icon follows canEditCheckReport, and removal goes through the
                // presenter, which holds the photo list.
                holder.setVisible(R.id.ivDelete, canEditCheckReport());
                holder.setOnClickListener(R.id.ivDelete, view -> getPresenter().removeFileBean(data));
                // Videos are recognized only by a case-sensitive .mp4 or .3gp suffix; any other
                // file is treated as an image.
                if (data.mFileUrl.endsWith(".mp4") || data.mFileUrl.endsWith(".3gp")) {
                    //视频
                    holder.setVisible(R.id.ivPlay, true);
                    // Thumbnail and playback both resolve the file through loadVideo;
                    // bindUntilEvent(DESTROY) drops the subscription when the activity is
                    // destroyed, and failures go to showError.
                    loadVideo(data)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(s -> {
                                UiUtil.setVideoThumbImage((ImageView) holder.getView(R.id.ivImage), s);
                            }, throwable -> showError(throwable));
                    // The click resolves the file again, so a video not yet cached is fetched at
                    // click time before the player opens with the resolved path.
                    holder.getConvertView().setOnClickListener(view -> loadVideo(data)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(s -> LaunchUtil.launchActivity(mContext,
                                    VideoPlayerActivity.class,
                                    VideoPlayerActivity.buildBundle(s)),
                                    throwable -> showError(throwable))
                    );
                } else {
                    //图片
                    holder.setVisible(R.id.ivPlay, false);
                    // An existing local file is shown by path; otherwise mFileUrl is turned into a
                    // full URL with getRealFileUrl.
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivImage),
                            FileUtils.isFileExists(data.mFileUrl)
                                    ? data.mFileUrl
                                    : CommonUtil.getRealFileUrl(data.mFileUrl)
                    );
                    // The large-image dialog gets the raw mFileUrl, not the resolved URL.
                    holder.getConvertView().setOnClickListener(view -> LargeImageDialog.show(mContext, data.mFileUrl));
                }

            }

            // Resolves a video in three steps: mFileUrl itself when it is an existing file, else a
            // file in the user's cache folder named by the URL-encoded mFileUrl, else a download
            // of the real URL written under that same cache name, emitting whatever
            // writeResponseBodyToFile returns. The download runs on the io scheduler and delivers
            // on the main thread; once written, later calls for the same file stop at step two.
            public Observable<String> loadVideo(FileBean data) {
                return FileUtils.isFileExists(data.mFileUrl)
                        //本地
                        ? Observable.just(data.mFileUrl)
                        //缓存文件夹
                        : FileUtils.isFileExists(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(data.mFileUrl)).getAbsolutePath())
                        ? Observable.just(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(data.mFileUrl)).getAbsolutePath())
                        //下载
                        : DataManager.getInstance().download(CommonUtil.getRealFileUrl(data.mFileUrl))
                        .map(responseBody -> FileUtils.writeResponseBodyToFile(
                                new File(UserManager.getInstance().getCurCacheFile(),
                                        URLEncoder.encode(data.mFileUrl)).getAbsolutePath(),
                                responseBody
                        ))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

            @Override
            protected int getMaxSize() {
                // Reports Integer.MAX_VALUE to PicturesAdapter as its maximum size.
                return Integer.MAX_VALUE;
            }
        });
    }

    /**
     * 是否可编辑检查报告
     */
    protected boolean canEditCheckReport() {
        // Returns true here; it is read both for the item adapter and for each photo's delete
        // icon, so overriding it changes both.
        return true;
    }

    @Override
    protected void setListener() {
        // Each list of check items the adapter emits is handed to the presenter's showTotalCount.
        mReceptionReportAdapter
                .getResultSubject()
                .subscribe(checkItems -> getPresenter().showTotalCount(checkItems)
                );
        ClickView(tvCheckType).subscribe(aVoid -> getPresenter().requestCheckType());
        ClickView(tvNeed)
                .subscribe(aVoid -> {
                    // The selected state of tvNeed is the send-out flag itself: it is toggled,
                    // passed to the presenter, and read back by the save handler.
                    tvNeed.setSelected(!tvNeed.isSelected());
                    getPresenter().setSendOut(tvNeed.isSelected());
                });
        // The remark screen gets the current photos and remark; its result replaces both in
        // onActivityResult.
        ClickView(R.id.tvRemark)
                .subscribe(o ->
                        LaunchUtil.launchActivity(this, ReceptionReportRemarkActivity.class,
                                ReceptionReportRemarkActivity.buildBundle(
                                        getPresenter().getPhotoFiles(),
                                        getPresenter().getRemarkContent()
                                ), REQUEST_CODE_REMARK)
                );
        ClickView(R.id.tvSign).subscribe(o ->
                LaunchUtil.launchActivity(this, ReceptionSignActivity.class, null, REQUEST_CODE_SIGN)
        );
        ClickView(R.id.tvSave).subscribe(aVoid -> {
            // With send-out selected and no customer chosen, saving is held back by a prompt whose
            // right button opens customer search under REQUEST_CODE_CUSTOMER; otherwise the report
            // is saved at once.
            if (tvNeed.isSelected() && getPresenter().getBillCustomerInfo() == null) {
                //检查是否选择客户
                BaseDialog.DialogContent dialogContent =
                        new BaseDialog.DialogContent("返回", "选择客户")
                                .setContent("请选择客户后进行保存操作！");
                RemindDialog.show(this, dialogContent)
                        .setOnDialogRightListener(() -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
            } else {
                getPresenter().saveReport();
            }
        });
        // Back goes through finish, so the customer result is set on this path too.
        ClickView(R.id.ivBack).subscribe(aVoid -> finish());
    }

    /**
     * Shows check-type names in a drop-down under rlCheckBox; the names are mapped in order, so a
     * position indexes strings and data alike. Picking another type while the presenter reports
     * changes asks whether to save the current one: confirming saves and switches inside the save
     * callback, declining switches without saving. With no changes, or when the same position is
     * picked again, the switch and reload happen at once.
     */
    public void showCheckTypeDialog(List<CheckType> data) {
        Observable.from(data)
                .map(checkType -> checkType.mName)
                .toList()
                .subscribe(
                        strings -> {
                            SimplePopWindowUtils.getSimpleSelector(this, 514, strings, mCheckTypePosition, position -> {
                                if (mCheckTypePosition != position && getPresenter().isModify()) {
                                    BaseDialog.DialogContent dialogContent =
                                            new BaseDialog.DialogContent()
                                                    .setContent("保存:" + strings.get(mCheckTypePosition) + "吗？");
                                    RemindDialog.show(this, dialogContent)
                                            .setOnDialogRightListener(() -> getPresenter().saveReport(
                                                    (receptionReportActivity, response) -> {
                                                        receptionReportActivity.closeLoadingDialog();
                                                        ToastUtil.showToast(response.msg);
                                                        mCheckTypePosition = position;
                                                        tvCheckType.setText(strings.get(position));
                                                        getPresenter().setKindId(data.get(position).mId);
                                                        mLoadingAndRetryManager.showLoadingPage();
                                                        getPresenter().requestCheckItem();
                                                    }, true
                                            )).setOnDialogLeftListener(() -> {
                                        mCheckTypePosition = position;
                                        tvCheckType.setText(strings.get(position));
                                        getPresenter().setKindId(data.get(position).mId);
                                        mLoadingAndRetryManager.showLoadingPage();
                                        getPresenter().requestCheckItem();
                                    });
                                } else {
                                    // A switch stores the index, shows the name, gives the
                                    // presenter the new kind id, covers the list with the loading
                                    // page and requests that kind's items.
                                    mCheckTypePosition = position;
                                    tvCheckType.setText(strings.get(position));
                                    getPresenter().setKindId(data.get(position).mId);
                                    mLoadingAndRetryManager.showLoadingPage();
                                    getPresenter().requestCheckItem();
                                }
                            }).showAsDropDown(findViewById(R.id.rlCheckBox));

                        }
                );
    }

    public void refreshData() {
        // Redraws the photo grid from the presenter's current list.
        rvPhoto.getAdapter().notifyDataSetChanged();
    }


    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Code 1000 shows the empty page; any other code shows the retry page with that code and
        // message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    /**
     * Shows the content, updates the remark label and expands every group so all items are visible
     * without tapping.
     */
    public void showReportData() {
        mLoadingAndRetryManager.showLoadingContent();
        tvRemarkContent.setText("备注:" + getPresenter().getRemarkContent());
        for (int i = 0; i < mReceptionReportAdapter.getGroupCount(); i++) {
            expReport.expandGroup(i);
        }
        mReceptionReportAdapter.notifyDataSetChanged();
    }

    public void showUnQualifyCount(String count) {
        tvUnQualifyCount.setText(String.valueOf(count));
    }

    public void showFineCount(String count) {
        tvFineCount.setText(String.valueOf(count));
    }

    public void showRecordFile() {
        // The signature is drawn only when the presenter has one, from the URL built by
        // getRealFileUrl, while a newly drawn one in onActivityResult is shown from its local
        // path.
        if (getPresenter().getSignFile() != null) {
            UiUtil.setImage(ivSign, CommonUtil.getRealFileUrl(getPresenter().getSignFile().mFileUrl));
        }
        rvPhoto.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Runs on every close, back included, returning RESULT_OK with the customer info, which
        // may be null, under "data"; it must come before super.finish to reach the caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", getPresenter().getBillCustomerInfo()));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch checks both the request code and RESULT_OK, so a cancelled screen changes
        // nothing.
        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == Activity.RESULT_OK) {
            getPresenter().setBillCustomerInfo((BillCustomerInfo) data.getSerializableExtra("customerInfo"));
        }
        if (requestCode == REQUEST_CODE_REMARK && resultCode == Activity.RESULT_OK) {
            // The remark screen's photo list and text replace the presenter's, then the grid and
            // label are redrawn.
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("files");
            String remark = data.getStringExtra("remark");
            getPresenter().setPhotoFiles(fileBeen);
            getPresenter().setRemarkContent(remark);
            rvPhoto.getAdapter().notifyDataSetChanged();
            tvRemarkContent.setText("备注:" + getPresenter().getRemarkContent());
        }
        if (requestCode == REQUEST_CODE_SIGN && resultCode == Activity.RESULT_OK) {
            String picturePath = data.getStringExtra("picturePath");
            // The drawn signature is stored as a CheckFile for picturePath with the flag true and
            // shown right away from that path.
            getPresenter().setSignFile(new CheckRecord.CheckFile(picturePath, true));
            UiUtil.setImage(ivSign, picturePath);
        }
        if (requestCode == REQUEST_CODE_POTENTIAL && resultCode == Activity.RESULT_OK) {
            // Missing positions default to -1 and a missing isRegister to 0; nothing is updated
            // unless both positions and the PotentialBean are present.
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            if (groupPosition == -1 || childPosition == -1) {
                return;
            }
            PotentialBean potentialBean = (PotentialBean) data.getSerializableExtra("data");
            int isRegister = data.getIntExtra("isRegister", 0);
            if (potentialBean == null) {
                return;
            }
            // The positions index the presenter's groups and their children directly; the changed
            // item is then redrawn through the adapter.
            CheckItem checkItem = getPresenter().mCheckItems.get(groupPosition).mChildren.get(childPosition);
            checkItem.mIsRegister = isRegister;
            checkItem.mPotential = potentialBean;
            mReceptionReportAdapter.notifyDataSetChanged();
        }
        // Runs after any result, so a customer picked from the save prompt shows its car code on
        // return.
        BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
        if (billCustomerInfo != null) {
            tvCarCode.setText(billCustomerInfo.mCarCode);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    public void initTitle(String name) {
        tvCheckType.setText(name);
    }
}
