/*
 * Edits a coupon set's cover image and video URL. The detail screen supplies the set id and the
 * detail it has already loaded. The activity shows the current cover and video URL, then forwards
 * each change to MyQRCodeModifyPresenter: a new picked and cropped image as a local path, and the
 * text field's content as the video URL. The title bar's save button calls saveModify, and on
 * success the presenter finishes the activity.
 */
package com.hg.housekeeper.module.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.CouponSetDetail;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.melrilor.simple.rxpicture.RxCamera;
import com.melrilor.simple.rxpicture.RxCrop;
import com.melrilor.simple.rxpicture.RxPicker;
import com.melrilor.simple.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQRCodeModifyPresenter.class)
public class MyQRCodeModifyActivity extends BaseActivity<MyQRCodeModifyPresenter> {
    private static final String KEY_COUPONSETID = "keyCouponSetId";
    private static final String KEY_DETAIL = "keyDetail";
    private ImageView ivImage;
    private EditText edtVideoUrl;

    /**
     * Packs the set id and the detail under the keys that getExtra reads back; the detail goes in
     * as a Serializable.
     */
    public static Bundle buildBundle(int couponSetId, CouponSetDetail couponSetDetail) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUPONSETID, couponSetId);
        bundle.putSerializable(KEY_DETAIL, couponSetDetail);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // initData dereferences this detail, so the activity must be launched with a non-null one,
        // as the detail screen's filter ensures. A missing id defaults to 0.
        CouponSetDetail couponSetDetail = (CouponSetDetail) getIntent().getSerializableExtra(KEY_DETAIL);
        int couponSetId = getIntent().getIntExtra(KEY_COUPONSETID, 0);
        getPresenter().setCouponSetId(couponSetId);
        getPresenter().setCouponSetDetail(couponSetDetail);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("封面/视频")
                .setRightText("保存")
                .setOnRightClickListener(view -> getPresenter().saveModify());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode_modify;
    }

    @Override
    protected void initView() {
        ivImage = (ImageView) findViewById(R.id.ivImage);
        edtVideoUrl = (EditText) findViewById(R.id.edtVideoUrl);
    }

    @Override
    protected void initData() {
        CouponSetDetail couponSetDetail = getPresenter().getCouponSetDetail();
        // An empty cover URL falls back to the default QR drawable, the same rule the detail
        // screen uses.
        Glide.with(this)
                .load(TextUtils.isEmpty(couponSetDetail.mImageUrl) ? R.drawable.ic_qrcode_default : CommonUtil.getRealFileUrl(couponSetDetail.mImageUrl))
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivImage);
        // Prefills the field; the textChanges subscription in setListener keeps the presenter's
        // video URL in step with it.
        edtVideoUrl.setText(couponSetDetail.mVideoUrl);
    }

    @Override
    protected void setListener() {
        ClickView(ivImage)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        PhotoSelectDialog.show(this, fromType -> {
                            if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
                                // Camera branch: the captured file is turned into a content Uri
                                // with ProviderUtil because the cropper is started with a Uri.
                                RxCamera.of().start(this)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .map(imageItem -> ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(imageItem.getPath())))
                                        .flatMap(uri -> RxCrop.of()
                                                .crop(uri)
                                                .start(this))
                                        .subscribe(imageItem1 -> {
                                            String picturePath = imageItem1.getPath();
                                            // Only the cropped local path is stored. The presenter
                                            // uploads it at save time, and the preview is drawn
                                            // from the same file.
                                            getPresenter().setImageUrl(picturePath);
                                            UiUtil.setLocalImage(ivImage, picturePath);
                                        }, throwable -> showError(throwable));
                            } else {
                                RxPicker.of()
                                        .start(this)
                                        .compose(RxPicker.composeToString())
                                        .map(strings -> ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(strings.get(0))))
                                        .flatMap(uri -> RxCrop.of()
                                                .crop(uri)
                                                .start(this))
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(imageItem -> {
                                            String picturePath = imageItem.getPath();
                                            getPresenter().setImageUrl(picturePath);
                                            UiUtil.setLocalImage(ivImage, picturePath);
                                        }, throwable -> showError(throwable));
                            }
                        });
                    } else {
                        // On refusal a permission dialog is shown instead, and no picker opens.
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        // RxTextView.textChanges emits the current text on subscription and again after each edit,
        // so the presenter holds the field's content even if the user never types.
        RxTextView.textChanges(edtVideoUrl).subscribe(charSequence -> getPresenter().setVideoUrl(charSequence.toString()));
    }
}
