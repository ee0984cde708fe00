/*
 * Saves a coupon set's cover and video. On saveModify it resolves the user id, uploads the newly
 * picked image if there is one, and then sends the scan-set id, set id, user id, cover URL and
 * video URL in one modify request. The work runs on the io scheduler and the result arrives on the
 * main thread, where the server message is toasted and the screen closed.
 */
package com.hg.housekeeper.module.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.CouponSetDetail;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyQRCodeModifyPresenter extends BasePresenter<MyQRCodeModifyActivity> {

    private static final int REQUEST_MODIFY = 1;
    private CouponSetDetail mCouponSetDetail;
    /**
     * Local path of a cropped image set by the activity; null or empty means the cover was not
     * changed.
     */
    private String mImageUrl;
    /**
     * The cover URL that is actually sent in the modify request; whichever branch runs fills it.
     */
    private String mRemoteImageUrl;
    private String mVideoUrl;
    private int mCouponSetId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Upload a newly picked local image first; otherwise keep the existing cover URL
        restartableFirstPro(REQUEST_MODIFY,
                () -> UserManager.getInstance()
                        .getLoginInfoObservable()
                        .map(loginInfo -> Integer.parseInt(loginInfo.getDecryptUserID()))
                        .flatMap(sid -> {
                            if (TextUtils.isEmpty(mImageUrl)) {
                                // Routes the existing URL through the same field, then maps back
                                // to the user id so the next step gets the value it needs.
                                return Observable.just(mCouponSetDetail.mImageUrl)
                                        .doOnNext(s -> mRemoteImageUrl = s)
                                        .map(s -> sid);
                            } else {
                                // Only the first uploaded file's URL is used; it is kept apart
                                // from the local path in mImageUrl, so a second save uploads the
                                // local file again.
                                return DataManager.getInstance()
                                        .uploadFile(new File(mImageUrl))
                                        .map(fileBeen -> fileBeen.get(0).mFileUrl)
                                        .doOnNext(s -> mRemoteImageUrl = s)
                                        .map(s -> sid);
                            }
                        })
                        .flatMap(sid -> DataManager.getInstance().modifyCouponScanSet(mCouponSetDetail.mScanSetID, mCouponSetId, sid, mRemoteImageUrl, mVideoUrl))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (myQRCodeModifyActivity, response) -> {
                    ToastUtil.showToast(response.msg);
                    myQRCodeModifyActivity.finish();
                }
        );
    }

    public void setCouponSetDetail(CouponSetDetail couponSetDetail) {
        mCouponSetDetail = couponSetDetail;
    }

    public CouponSetDetail getCouponSetDetail() {
        return mCouponSetDetail;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setCouponSetId(int couponSetId) {
        mCouponSetId = couponSetId;
    }

    public void saveModify() {
        // Starts the request that onCreate registered under REQUEST_MODIFY.
        start(REQUEST_MODIFY);
    }
}
