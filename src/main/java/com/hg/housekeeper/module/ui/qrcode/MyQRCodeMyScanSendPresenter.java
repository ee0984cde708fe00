package com.hg.housekeeper.module.ui.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.CouponScan;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.hg.housekeeper.utils.ScanCodeUtil;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The logged-in user's scan-to-send coupon sets, page by page. Each reply also carries the address
 * customers scan; it is drawn as a QR code bitmap for the activity's QR dialog.
 */
public class MyQRCodeMyScanSendPresenter extends BaseListPresenter<CouponScan.CouponScanBean, MyQRCodeMyScanSendActivity> {

    /** Side of the QR code bitmap, in pixels. */
    private static final int QR_CODE_SIZE = 472;

    /**
     * Written in toPage on a computation thread and read through getQRCodeBitmap from another
     * thread. Volatile makes each new value visible there.
     */
    private volatile String mQRCodeUrl;
    private volatile Bitmap mQRCodeBitmap;

    @Override
    public Observable<Response<List<CouponScan.CouponScanBean>>> getListData(int pageId) {
        return UserManager.getInstance()
                .getLoginInfoObservable()
                .map(loginInfo -> loginInfo.getDecryptUserID())
                .flatMap(id -> DataManager.getInstance().getMyCouponScanList(Integer.parseInt(id), pageId, Constant.PAGE_SIZE))
                // The QR code is drawn off the main thread.
                .observeOn(Schedulers.computation())
                .map(this::toPage);
    }

    /** The reply with its coupon list as data; keeps the QR code of the address it carries. */
    private Response<List<CouponScan.CouponScanBean>> toPage(Response<CouponScan> response) {
        CouponScan scan = response.data;
        // Draws a new bitmap only when there is none yet or the address has changed, so later
        // pages with the same address reuse it. When generateSimpleBitmap returns null, the
        // previous address and bitmap are kept.
        if (scan != null && !TextUtils.isEmpty(scan.mQRCodeURL)
                && (mQRCodeBitmap == null || !scan.mQRCodeURL.equals(mQRCodeUrl))) {
            Bitmap bitmap = ScanCodeUtil.generateSimpleBitmap(scan.mQRCodeURL, QR_CODE_SIZE, QR_CODE_SIZE);
            if (bitmap != null) {
                mQRCodeUrl = scan.mQRCodeURL;
                mQRCodeBitmap = bitmap;
            }
        }
        Response<List<CouponScan.CouponScanBean>> page = new Response<>(response.code, response.msg);
        // A reply without data gives a page whose data is null.
        page.data = scan == null ? null : scan.list;
        return page;
    }

    /** The QR code to scan, or null until a reply with an address has been loaded. */
    public Bitmap getQRCodeBitmap() {
        return mQRCodeBitmap;
    }
}
