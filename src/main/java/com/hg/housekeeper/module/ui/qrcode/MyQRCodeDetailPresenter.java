/*
 * Loads the detail for the activity. It resolves the logged-in user's id, requests the coupon set
 * detail for the id the activity set, keeps the first entry, stores it for the activity's click
 * handlers and then delivers it to showDetail.
 */
package com.hg.housekeeper.module.ui.qrcode;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.CouponSetDetail;
import com.zt.baseapp.module.base.BasePresenter;

public class MyQRCodeDetailPresenter extends BasePresenter<MyQRCodeDetailActivity> {

    private final int REQUEST_DETAIL = 1;
    private CouponSetDetail mCouponSetDetail;
    private int mCouponSetId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A null or empty list is filtered out, so showDetail is not called and getCouponSetDetail
        // stays null. Errors, including a decrypted user id that Integer.parseInt rejects, go to
        // handleError.
        restartableFirst(REQUEST_DETAIL,
                () -> UserManager.getInstance()
                        .getLoginInfoObservable()
                        .map(loginInfo -> loginInfo.getDecryptUserID())
                        .flatMap(s -> DataManager.getInstance().getCouponSetDetail(Integer.parseInt(s), mCouponSetId))
                        .filter(couponSetList -> couponSetList.mList != null && couponSetList.mList.size() != 0)
                        .map(couponSetList -> couponSetList.mList.get(0))
                        .doOnNext(couponSetDetail -> mCouponSetDetail = couponSetDetail),
                (myQRCodeDetailActivity, couponSetDetail) -> myQRCodeDetailActivity.showDetail(couponSetDetail),
                handleError());
    }

    public CouponSetDetail getCouponSetDetail() {
        return mCouponSetDetail;
    }

    public void setCouponSetId(int couponSetId) {
        mCouponSetId = couponSetId;
    }

    public int getCouponSetId() {
        return mCouponSetId;
    }

    @Override
    protected void onTakeView(MyQRCodeDetailActivity myQRCodeDetailActivity) {
        super.onTakeView(myQRCodeDetailActivity);
        // Runs each time a view is attached, which requests the detail again.
        start(REQUEST_DETAIL);
    }
}
