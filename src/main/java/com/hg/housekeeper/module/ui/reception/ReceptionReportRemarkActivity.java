/*
 * Lets the user attach photos and videos, write a free-text remark and hand both back to the
 * screen that opened it. The presenter owns the file list, the remark text and the list of up to
 * six saved quick remarks. The two adapters here read those same list objects, so every change
 * made through the presenter is followed by notifyDataSetChanged or refreshData. Quick remarks are
 * added or edited in a separate dialog screen, and their results return through onActivityResult,
 * which writes to the local database and asks the presenter to reload. The confirm button sets
 * RESULT_OK with "files" and "remark" extras and finishes.
 */
package com.hg.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.CheckRecord;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.data.model.ReportRemarkModel;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.ui.VideoPlayerActivity;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.melrilor.simple.rxpicture.RxPicker;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报备备注
 */

@RequiresPresenter(ReceptionReportRemarkPresenter.class)
public class ReceptionReportRemarkActivity extends BaseSoftActivity<ReceptionReportRemarkPresenter> {

    /**
     * Extra keys shared by buildBundle, which writes them, and getExtra, which reads them back.
     */
    private static final String KEY_FILE = "keyFile";
    private static final String KEY_REMARK = "keyRemark";
    /**
     * Request codes that tell onActivityResult which child screen is returning: camera, add-remark
     * dialog or edit-remark dialog.
     */
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CODE_REMARK_ADD = 3;
    private final int REQUEST_CODE_REMARK_EDIT = 4;
    private TextView tvAdd;
    private TextView tvCountText;
    private RecyclerView rvPreview;
    private EditText edtRemark;
    private RecyclerView rvRemarkView;

    /**
     * Passed to the remark adapter as its maximum size; it is the same count as the row limit in
     * the presenter's database query.
     */
    private int MAX_REMARK_MODEL = 6;
    /**
     * Index of the quick remark chosen by long press, read back when the edit dialog returns;
     * stays -1 until a long press happens.
     */
    private int mCurEditPosition = -1;

    /**
     * The file list is typed as ArrayList so it can be stored as a Serializable extra.
     */
    public static Bundle buildBundle(ArrayList<FileBean> files, String remark) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILE, files);
        bundle.putSerializable(KEY_REMARK, remark);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        @SuppressWarnings(value = "unchecked")
        ArrayList<FileBean> fileBeen = (ArrayList<FileBean>)getIntent().getSerializableExtra(KEY_FILE);
        String remark = getIntent().getStringExtra(KEY_REMARK);
        // setFileBeen copies the elements into the presenter's own list, so the files extra has to
        // be present when this runs.
        getPresenter().setFileBeen(fileBeen);
        getPresenter().setRemark(remark);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild
                .config(SimpleTitleBar.class)
                .setTitle("车辆检查备注");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_reportremark;
    }

    @Override
    protected void initView() {
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        rvPreview = (RecyclerView) findViewById(R.id.rvPreview);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        tvCountText = (TextView) findViewById(R.id.tvCountText);
        rvRemarkView = (RecyclerView) findViewById(R.id.rvRemarkView);

        // Both grids get their layout and spacing here, before initData attaches the adapters.
        initPreviewRecycleView(rvPreview);
        initRemarkRecycleView(rvRemarkView);
    }

    private void initRemarkRecycleView(RecyclerView rvRemarkView) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvRemarkView.setLayoutManager(layoutManager);
        rvRemarkView.setHasFixedSize(true);
        rvRemarkView.setNestedScrollingEnabled(false);
        rvRemarkView.setLayoutManager(layoutManager);
        rvRemarkView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets a bottom gap, and all but the last cell of each three-column row
                // get a right gap. Positions 0 and 1 get the gap; position 2 gives (2+1)%3 == 0
                // and sits flush against the edge.
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
                //因为设置了右间距，最后一个每行3个要设置右间距为0
                if ((position + 1) % 3 != 0) {
                    outRect.right = AutoUtils.getPercentHeightSize(27);
                }
            }
        });
    }

    private void initPreviewRecycleView(RecyclerView rvPreview) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvPreview.setLayoutManager(layoutManager);
        rvPreview.setHasFixedSize(true);
        rvPreview.setNestedScrollingEnabled(false);
        rvPreview.setLayoutManager(layoutManager);
        rvPreview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The preview grid spaces rows with a top gap instead, and sizes its right gap
                // from screen width rather than height.
                outRect.top = AutoUtils.getPercentHeightSize(9);
                int position = parent.getChildAdapterPosition(view);
                //因为设置了右间距，最后一个每行3个要设置右间距为0
                if ((position + 1) % 3 != 0) {
                    outRect.right = AutoUtils.getPercentWidthSize(8);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Restores the remark text the caller passed in through getExtra.
        edtRemark.setText(getPresenter().getRemark());

        // The adapter holds the presenter's list instance itself, so a reload that clears and
        // refills that list only needs a notify to show up here.
        rvRemarkView.setAdapter(new PicturesAdapter<ReportRemarkModel>(this, R.layout.item_remark, getPresenter().getReportRemarkModels()) {
            @Override
            protected int getMaxSize() {
                return MAX_REMARK_MODEL;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }

            @Override
            protected void convert(ViewHolder holder, ReportRemarkModel remarkModel, int position) {
                // Positions past the last data index are the extra add cell; with four remarks,
                // position 4 is the add button.
                if (position > mDatas.size() - 1) { //添加按钮
                    holder.setVisible(R.id.ivAdd, true);
                    holder.setText(R.id.tvRemark, "");
                    holder.setImageResource(R.id.ivAdd, R.drawable.ic_add);
                    holder.getConvertView().setOnClickListener(view -> {
                        String title = "添加备注";
                        String subTitle = "请输入要添加的备注内容";
                        // Opens the edit dialog with empty content, and its answer returns under
                        // REQUEST_CODE_REMARK_ADD.
                        LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionEditDialog.class, ReceptionEditDialog.buildBundle(title, subTitle, ""), REQUEST_CODE_REMARK_ADD);
                        ActivityAnimation.AnimIn(ReceptionReportRemarkActivity.this);
                    });
                    holder.getConvertView().setOnLongClickListener(view -> {
                        return false;
                    });
                } else {
                    holder.setVisible(R.id.ivAdd, false);
                    holder.setText(R.id.tvRemark, remarkModel.mRemark);
                    // Tapping appends rather than replaces, so several quick remarks can be
                    // combined into one remark.
                    holder.getConvertView().setOnClickListener(view -> edtRemark.append(remarkModel.mRemark));
                    holder.getConvertView().setOnLongClickListener(view -> {
                        // Stored so onActivityResult knows which model to change. Returning true
                        // consumes the long press, so the tap handler does not also append the
                        // text.
                        mCurEditPosition = position;
                        String title = "编辑备注";
                        String subTitle = "内容为空表示删除";
                        String content = remarkModel.mRemark;
                        LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionEditDialog.class, ReceptionEditDialog.buildBundle(title, subTitle, content), REQUEST_CODE_REMARK_EDIT);
                        ActivityAnimation.AnimIn(ReceptionReportRemarkActivity.this);
                        return true;
                    });
                }
            }
        });

        // Lists the presenter's attached files; unlike the remark grid it has no add cell, since
        // getItemCount below returns only the data size.
        rvPreview.setAdapter(new PicturesAdapter<FileBean>(this, R.layout.item_photo_video, getPresenter().getFileBeen()) {
            @Override
            protected void convert(ViewHolder holder, FileBean data, int position) {
                super.convert(holder, data, position);

                // Only the .mp4 and .3gp suffixes mark a file as a video; anything else is drawn
                // as an image.
                if (data.mFileUrl.endsWith(".mp4") || data.mFileUrl.endsWith(".3gp")) { //视频
                    holder.setVisible(R.id.ivPlay, true);
                    // The thumbnail is resolved through loadVideo on each bind, which may download
                    // the file. Binding to DESTROY stops delivery once the activity is destroyed.
                    loadVideo(data).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
                        LogUtil.d("视频地址" + s);
                        UiUtil.setVideoThumbImage((ImageView) holder.getView(R.id.ivImage), s);
                    }, throwable -> showError(throwable));
                    holder.getConvertView().setOnClickListener(view -> {
                        // A tap resolves the path again and then opens the player. After the first
                        // download this hits the cached copy.
                        loadVideo(data).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
                            LaunchUtil.launchActivity(mContext, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(s));
                        }, throwable -> showError(throwable));
                    });
                } else {
                    holder.setVisible(R.id.ivPlay, false);
                    // A path that exists on the device is used as is; any other path is turned
                    // into a remote address by CommonUtil.
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), FileUtils.isFileExists(data.mFileUrl) ? data.mFileUrl : CommonUtil.getRealFileUrl(data.mFileUrl));
                    holder.getConvertView().setOnClickListener(view -> LargeImageDialog.show(mContext, data.mFileUrl));
                }
                // Deleting goes through the presenter, which tries to remove server copies before
                // dropping the entry and refreshing.
                holder.setOnClickListener(R.id.ivDelete, view -> getPresenter().removeFileBean(data));
            }

            // Resolves a playable local path in three tiers. It uses the file itself if it is on
            // the device, then a cached copy in the user's cache folder named by the URL-encoded
            // server path. Failing both, it downloads the file and writes it under that same
            // cached name, so the next call stops at the second tier.
            public Observable<String> loadVideo(FileBean data) {
                if (FileUtils.isFileExists(data.mFileUrl)) { //本地预览视频
                    return Observable.just(data.mFileUrl);
                } else if (FileUtils.isFileExists(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(data.mFileUrl)).getAbsolutePath())) { //下载预览视频
                    return Observable.just(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(data.mFileUrl)).getAbsolutePath());
                } else {//网络视频
                    // The download and file write run on the io scheduler, and the path is
                    // delivered on the main thread for the view.
                    return DataManager.getInstance().download(CommonUtil.getRealFileUrl(data.mFileUrl))
                            .map(responseBody -> FileUtils.writeResponseBodyToFile(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(data.mFileUrl)).getAbsolutePath(), responseBody))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        });

    }

    @Override
    protected void setListener() {
        // Keeps the presenter's remark in step with the field and updates the counter; 25
        // characters show as "(25/1000)".
        RxTextView.textChanges(edtRemark).subscribe(charSequence -> {
            getPresenter().setRemark(charSequence.toString());
            tvCountText.setText("(" + charSequence.toString().length() + "/1000)");
        });
        // The picker opens only when ensure reports that all four permissions are granted;
        // otherwise a dialog explains which permissions are needed.
        ClickView(tvAdd).compose(new RxPermissions(this).ensure(Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)).subscribe(aBoolean -> {
            if (aBoolean) {
                PhotoSelectDialog.show(this, fromType -> {
                    //拍摄或选择图片
                    if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
                        // The camera screen receives the current file list and sends back the full
                        // list, which replaces it in onActivityResult.
                        LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionCameraActivity.class, ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.BOTH, getPresenter().getFileBeen()), REQUEST_CODE_CAMERA);
                    } else {
                        // The gallery picker allows up to nine files in total; with four already
                        // attached, at most five more can be picked.
                        RxPicker.of().limit(0, 9 - getPresenter().getFileBeen().size())
                                .single(false)
                                .start(this)
                                .compose(RxPicker.composeToString())
                                .subscribe(imageItems -> {
                                    for (String picturePath : imageItems) {
                                        // Picked paths are added straight to the presenter's list,
                                        // and the notify below redraws the grid.
                                        getPresenter().getFileBeen().add(new CheckRecord.CheckFile(picturePath, false));
                                    }

                                    rvPreview.getAdapter().notifyDataSetChanged();
                                });
                    }
                });
            } else {
                DialogUtil.showPermissionDialog(this, "相机、录音和存储");
            }
        });
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // Hands the current files and remark back to the caller as the result.
            setResult(RESULT_OK, new Intent().putExtra("files", getPresenter().getFileBeen()).putExtra("remark", getPresenter().getRemark()));
            finish();
        });
        RxTextView.textChanges(edtRemark).subscribe(charSequence -> getPresenter().setRemark(charSequence.toString()));
    }

    /**
     * Called by the presenter after quick remarks reload or a file deletion finishes; it redraws
     * both grids from the shared lists.
     */
    public void refreshData() {
        rvPreview.getAdapter().notifyDataSetChanged();
        rvRemarkView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result replaces the whole file list rather than adding to it.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            @SuppressWarnings(value = "unchecked")
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("data");
            getPresenter().setFileBeen(fileBeen);
            rvPreview.getAdapter().notifyDataSetChanged();
        }
        if (requestCode == REQUEST_CODE_REMARK_ADD && resultCode == RESULT_OK) {
            String content = data.getStringExtra("data");
            // An empty new remark is refused with a toast, and nothing is saved.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            ReportRemarkModel remarkModel = new ReportRemarkModel();
            remarkModel.mRemark = content;
            // Saved under the current user's alias, which is what the presenter's query filters
            // on.
            remarkModel.mAlias = UserManager.getInstance().getSimpleAlias();
            remarkModel.save();
            // Reloads from the database so the grid shows the new row.
            getPresenter().requestReportRemark();
        }

        if (requestCode == REQUEST_CODE_REMARK_EDIT && resultCode == RESULT_OK) {
            String content = data.getStringExtra("data");
            ReportRemarkModel remarkModel = getPresenter().getReportRemarkModels().get(mCurEditPosition);
            // Empty content from the edit dialog deletes the row, as its subtitle tells the user;
            // any other text overwrites the remark.
            if (TextUtils.isEmpty(content)) {
                remarkModel.delete();
            } else {
                remarkModel.mRemark = content;
                remarkModel.save();
            }
            getPresenter().requestReportRemark();
        }
    }
}
