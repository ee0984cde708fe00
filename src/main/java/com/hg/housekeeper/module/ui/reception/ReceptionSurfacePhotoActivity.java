/*
 * Shows the exterior-inspection photos as a four-column grid backed by the presenter's FileBean
 * list, which the adapter, the camera result and the gallery picker all change in place. In normal
 * mode a trailing add tile asks for camera, storage and audio permissions, then offers either the
 * camera screen or a gallery picker. In edit mode, check marks and a delete/select-all bar take
 * the place of the confirm button. Deleting and saving go through the presenter, which calls
 * deleteFileComplete or finishes the activity. finish always hands the current list back as the
 * "data" extra with RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.melrilor.simple.rxpicture.RxPicker;
import com.melrilor.simple.rxpicture.widget.DividerGridItemDecoration;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ReceptionSurfacePhotoPresenter.class)
public class ReceptionSurfacePhotoActivity extends BaseActivity<ReceptionSurfacePhotoPresenter> {

    /**
     * Request code for the camera screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final String KEY_IMAGES = "images";
    /**
     * Upper bound on photos: the adapter reads it through getMaxSize, and the gallery picker is
     * only given the remaining room.
     */
    private final int MAX_PHOTO_SIZE = 9;
    private RecyclerView rvPhoto;
    private PicturesAdapter<FileBean> mAdapter;
    private LinearLayout llEditMode;
    private TextView tvSure;
    private TextView tvDelete;
    private TextView tvAll;
    /**
     * Keeps the running gallery-picker subscription so that a new picker run can drop the previous
     * one first.
     */
    private Subscription mSubscription;
    /**
     * Protected so a subclass can set it before initView calls resetMode.
     */
    protected boolean mIsEditMode = false;

    public ReceptionSurfacePhotoActivity() {
    }

    /**
     * Packs the list under KEY_IMAGES, which getExtra reads back, so any launcher must pass a
     * bundle built here.
     */
    public static Bundle buildBundle(ArrayList<FileBean> fileBeen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_IMAGES, fileBeen);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        @SuppressWarnings("unchecked")
        ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) getIntent().getSerializableExtra(KEY_IMAGES);
        // Appends into the presenter's list rather than replacing it, because the adapter is later
        // built on that same list instance.
        getPresenter().getFileBeen().addAll(fileBeen);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("外观检查");
    }

    /**
     * Syncs the title button text, the confirm button and the edit bar with mIsEditMode, and
     * rebinds the title click listener on each call. The listener refuses to enter edit mode on an
     * empty list, but leaving edit mode is always allowed. After a toggle, notifyDataSetChanged is
     * needed because isShowExtraItem and check-mark visibility read the flag only at bind time.
     */
    private void resetMode(ViewGroup titleBarView) {
        TextView tvRight = (TextView) titleBarView.findViewById(R.id.tvRight);
        tvRight.setText(mIsEditMode ? "取消" : "编辑");
        tvSure.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
        llEditMode.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        tvRight.setOnClickListener(view -> {
            if (!mIsEditMode && getPresenter().getFileBeen().size() == 0) {
                ToastUtil.showToast("没有可编辑的文件");
            } else {
                mIsEditMode = !mIsEditMode;
                resetMode(getBaseTitleBar().getTitleBarView());
                rvPhoto.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_surface_photo;
    }

    @Override
    protected void initView() {
        rvPhoto = (RecyclerView) findViewById(R.id.rvPhoto);
        tvSure = (TextView) findViewById(R.id.tvSure);
        llEditMode = (LinearLayout) findViewById(R.id.llEditMode);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvAll = (TextView) findViewById(R.id.tvAll);
        // Must run after the views are found, since resetMode touches tvSure and llEditMode.
        resetMode(getBaseTitleBar().getTitleBarView());
    }

    @Override
    protected void initData() {
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.addItemDecoration(new DividerGridItemDecoration(this));
        // The adapter holds the presenter's list itself, so adds and removes made elsewhere appear
        // after notifyDataSetChanged without any copying.
        mAdapter = new PicturesAdapter<FileBean>(this, R.layout.item_reception_photo, getPresenter().getFileBeen()) {
            @Override
            protected void convert(ViewHolder holder, FileBean data, int position) {
                ImageView ivImage = holder.getView(R.id.ivImage);
                // Delete state and its tag are refreshed on every bind; the tag holds the
                // selection list that the delete click filter checks for null.
                tvDelete.setEnabled(getSelectedItem().size() != 0);
                tvDelete.setTag(getSelectedItem());
                holder.setSelect(R.id.ivChoose, isItemChecked(position));
                holder.setVisible(R.id.ivChoose, mIsEditMode);
                // positions past the file list belong to the trailing "add photo" item
                if (position > getPresenter().getFileBeen().size() - 1) {
                    // With three files, positions 0 to 2 show photos and position 3 shows this add
                    // tile.
                    ivImage.setImageResource(R.drawable.ic_add_photo);
                    // The request is bound to DESTROY, so a result that arrives after the activity
                    // is destroyed is dropped. The emitted boolean is true only when all four
                    // permissions are granted; otherwise a dialog names the missing groups.
                    ivImage.setOnClickListener(view -> new RxPermissions(ReceptionSurfacePhotoActivity.this)
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                            .compose(ReceptionSurfacePhotoActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    showPhotoSelector();
                                } else {
                                    DialogUtil.showPermissionDialog(ReceptionSurfacePhotoActivity.this, "相机、录音和存储");
                                }
                            }));
                } else {
                    // A path that exists on disk is shown directly; any other value is treated as
                    // a server path and resolved through CommonUtil.getRealFileUrl.
                    UiUtil.setImage(ivImage, FileUtils.isFileExists(data.mFileUrl) ? data.mFileUrl : CommonUtil.getRealFileUrl(data.mFileUrl));
                    // The large-image dialog gets every path plus this position, so it opens on
                    // the tapped photo.
                    ivImage.setOnClickListener(view -> LargeImageDialog.show(ReceptionSurfacePhotoActivity.this,
                            getPresenter().getImagePath(), position));
                    // Toggles this position's check and redraws every item, which also refreshes
                    // the delete button's state and tag.
                    holder.setOnClickListener(R.id.ivChoose, view -> {
                        if (isItemChecked(position)) {
                            setItemChecked(position, false);
                        } else {
                            setItemChecked(position, true);
                        }
                        notifyDataSetChanged();
                    });
                }

            }

            @Override
            protected int getMaxSize() {
                return MAX_PHOTO_SIZE;
            }

            @Override
            protected boolean isShowExtraItem() {
                // The add tile is hidden while editing.
                return !mIsEditMode;
            }
        };
        rvPhoto.setAdapter(mAdapter);
    }

    /**
     * The camera branch hands the whole list to ReceptionCameraActivity and takes it back in
     * onActivityResult. The gallery branch appends each picked path as a new FileBean.
     */
    private void showPhotoSelector() {
        PhotoSelectDialog.show(this, fromType -> {
            if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
                LaunchUtil.launchActivity(ReceptionSurfacePhotoActivity.this, ReceptionCameraActivity.class,
                        ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.ONLY_CAPTURE, getPresenter().getFileBeen()), REQUEST_CODE_CAMERA);
            } else {
                // Cancels any earlier picker run so that only one subscription appends to the
                // list.
                if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                    mSubscription.unsubscribe();
                }
                // The upper limit is the room left; for example, 9 minus 6 existing photos lets
                // the user pick up to 3.
                mSubscription = RxPicker.of()
                        .limit(0, MAX_PHOTO_SIZE - getPresenter().getFileBeen().size())
                        .single(false)
                        .start(this)
                        .compose(RxPicker.composeToString())
                        .subscribe(imageItems -> {
                            for (String picturePath : imageItems) {
                                getPresenter().getFileBeen().add(new FileBean(picturePath));
                            }
                            rvPhoto.getAdapter().notifyDataSetChanged();
                        });
            }
        });
    }

    @Override
    protected void setListener() {
        // The filter stops the dialog from opening before any bind has set the tag.
        ClickView(tvDelete)
                .filter(aVoid -> tvDelete.getTag() != null)
                .subscribe(aVoid -> showDeleteRemind());
        // The empty-list check is done in the presenter's saveFile.
        ClickView(R.id.tvSure).subscribe(aVoid -> getPresenter().saveFile());
        // Flips the select-all button's own selected state and applies that state to every item.
        ClickView(tvAll).subscribe(aVoid -> {
            tvAll.setSelected(!tvAll.isSelected());
            mAdapter.selectAll(tvAll.isSelected());
            mAdapter.notifyDataSetChanged();
        });
    }

    private void showDeleteRemind() {
        BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent()
                .setContent("是否删除已选中的图片？");
        // Only the right-hand confirm action starts deletion; the presenter then calls
        // deleteFileComplete.
        RemindDialog.show(this, dialogContent)
                .setOnDialogRightListener(() -> getPresenter().deleteFile(mAdapter.getSelectedItem()));
    }

    /**
     * Whatever path leads here, including the presenter's save, the result is always replaced with
     * the current list under "data" and RESULT_OK.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", getPresenter().getFileBeen());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen received the full list, so its returned list replaces the current one
        // completely.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("data");
            data.getBooleanExtra("isPreview", false);
            // Clearing and refilling keeps the same list instance that the adapter and presenter
            // share.
            getPresenter().getFileBeen().clear();
            getPresenter().getFileBeen().addAll(fileBeen);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after a delete: it toggles out of edit mode, clears the selection, redraws the grid
     * and resets the title bar.
     */
    public void deleteFileComplete() {
        mIsEditMode = !mIsEditMode;
        mAdapter.clearSelect();
        mAdapter.notifyDataSetChanged();
        resetMode(getBaseTitleBar().getTitleBarView());
    }
}
