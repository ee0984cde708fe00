/*
 * Shows the detail screen for one coupon set. The activity reads a set id from its launch extras
 * and hands it to MyQRCodeDetailPresenter, which fetches the detail and calls showDetail to fill
 * the text views and the cover image. The presenter also keeps the fetched detail, and the click
 * handlers read it: taps on the modify button and on the cover image are ignored until it is
 * non-null. The phone row's own text is read back to start a call dialog.
 */
package com.hg.housekeeper.module.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponSetDetail;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import uk.co.senab.photoview.PhotoView;

@RequiresPresenter(MyQRCodeDetailPresenter.class)
public class MyQRCodeDetailActivity extends BaseActivity<MyQRCodeDetailPresenter> {

    private static final String KEY_COUPONSETID = "keyCouponSetId";
    private TextView tvValidTime;
    private ImageView ivImage;
    private TextView tvStoreName;
    private TextView tvCall;
    private TextView tvAddress;
    private TextView tvExplain;
    private TextView tvCouponName;
    private TextView tvPrice;

    /**
     * Builds the extras that getExtra reads back, so callers such as the scan-send list never need
     * the private key.
     */
    public static Bundle buildBundle(int couponSetID) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUPONSETID, couponSetID);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing extra yields -1, and that value is still passed on and used as the set id in
        // the request.
        int couponSetId = getIntent().getIntExtra(KEY_COUPONSETID, -1);
        getPresenter().setCouponSetId(couponSetId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("积客活动详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode_detail;
    }

    @Override
    protected void initView() {
        tvCouponName = (TextView) findViewById(R.id.tvCouponName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvValidTime = (TextView) findViewById(R.id.tvValidTime);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvCall = (TextView) findViewById(R.id.tvCall);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvExplain = (TextView) findViewById(R.id.tvExplain);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The filter drops taps made before the detail has loaded, so the modify screen never
        // receives a null detail, which its initData dereferences.
        ClickView(R.id.tvModify)
                .filter(aVoid -> getPresenter().getCouponSetDetail() != null)
                .subscribe(o -> LaunchUtil.launchActivity(this, MyQRCodeModifyActivity.class,
                        MyQRCodeModifyActivity.buildBundle(getPresenter().getCouponSetId(), getPresenter().getCouponSetDetail())));

        ClickView(R.id.tvCall)
                .subscribe(o -> DialogUtil.showCallPhoneDialog(this, tvCall.getText().toString().replace("联系电话：", "")));

        // Opens a one-page pager holding the current cover URL at index 0; like the modify button,
        // this needs the presenter's detail to be loaded.
        ClickView(ivImage)
                .filter(aVoid -> getPresenter().getCouponSetDetail() != null)
                .subscribe(aVoid -> new LargeImageDialog(this, Arrays.asList(getPresenter().getCouponSetDetail().mImageUrl), 0) {
                    @Override
                    public View initialPagerView(String url) {
                        PhotoView photoView = new PhotoView(getContext());
                        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // An empty URL falls back to the bundled default QR drawable, the same
                        // rule showDetail uses for the thumbnail.
                        Glide.with(getContext())
                                .load(TextUtils.isEmpty(url) ? R.drawable.ic_qrcode_default : CommonUtil.getRealFileUrl(url))
                                .placeholder(R.drawable.defaut_image)
                                .error(R.drawable.defaut_image)
                                .into(photoView);
                        // Tapping the enlarged photo closes the dialog.
                        photoView.setOnViewTapListener((view, x, y) -> dismiss());
                        return photoView;
                    }
                }.show());
    }

    /**
     * Called by the presenter with the first entry of the fetched list; each call rewrites every
     * row from data.
     */
    public void showDetail(CouponSetDetail data) {
        String validTime;
        // When mValidType is 1 the label shows a day count (mValid 30 gives the label followed by
        // 30); any other value shows mStartTime and mStopTime as a range.
        if (data.mValidType == 1) {
            validTime = "有效天数:" + data.mValid;
        } else {
            validTime = "有效期  " + data.mStartTime + "  至  " + data.mStopTime;
        }
        tvValidTime.setText(validTime);
        tvCouponName.setText(data.mCouponName);
        // The price is formatted by NumberUtils.priceFormat and prefixed with the yuan sign.
        tvPrice.setText("￥" + NumberUtils.priceFormat(data.mCouponPrice));

        tvExplain.setText("使用说明：" + data.mExplain);

        tvStoreName.setText(data.mName);
        tvCall.setText("联系电话：" + data.mTel);
        tvAddress.setText("地址：" + data.mAddress);

        Glide.with(this)
                .load(TextUtils.isEmpty(data.mImageUrl) ? R.drawable.ic_qrcode_default : CommonUtil.getRealFileUrl(data.mImageUrl))
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivImage);
    }
}
