/*
 * Runs the splash screen. It asks the presenter for a welcome ad, shows it with a countdown, and
 * moves on to the guide or login screen when the countdown ends or is tapped. The ad id is kept as
 * the image view's tag, where 0 marks the built-in default ad. That tag later becomes the
 * RecommendID in the recommendation page URL. Tapping a real ad goes through a login check, an
 * optional user-detail request, then showRecommendWeb, and possibly a geocoding request, always
 * ending in showRecommendWeb2, which opens the page and closes the splash.
 */
package com.hg.housekeeper.module.ui;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.data.model.WelcomeAdvertising;
import com.hg.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.hg.housekeeper.module.widge.CountDownProgressView;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.DeviceUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LaunchPresenter.class)
public class LaunchActivity extends BaseActivity<LaunchPresenter> {
    private ImageView ivImage;
    private CountDownProgressView countDownProgressView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView() {
        ivImage = (ImageView) findViewById(R.id.ivImage);
        countDownProgressView = (CountDownProgressView) findViewById(R.id.countDownProgressView);
    }

    @Override
    protected void initData() {
        // Starts the ad request. The presenter answers by calling showAdvertising with success or
        // failure.
        getPresenter().start(LaunchPresenter.REQUEST_ADVERTISING);
    }

    /**
     * The presenter calls this on both success and failure, and the countdown starts either way.
     */
    public void showAdvertising(boolean isRequestSucceed, WelcomeAdvertising data) {
        if (isRequestSucceed) {
            // An empty response counts as "no ad": the default picture is shown and tag 0 sends a
            // tap to the fixed page.
            if (data == null || (TextUtils.isEmpty(data.mChainingPath) && TextUtils.isEmpty(data.mWelcomeUrl) && data.mID == 0)) {
                ivImage.setBackgroundResource(R.drawable.bg_welcome_default_advertising);
                ivImage.setTag(0);
            } else {
                // An ad with no image URL shows a placeholder but keeps its id, so a tap still
                // opens its recommendation.
                if (TextUtils.isEmpty(data.mWelcomeUrl)) {
                    ivImage.setBackgroundResource(R.drawable.bg_welcome_load_not);
                    ivImage.setTag(data.mID);
                } else {
                    UiUtil.setImage(ivImage, data.mWelcomeUrl, R.drawable.bg_welcome, R.drawable.bg_welcome_default_advertising);
                    ivImage.setTag(data.mID);
                }
            }
        } else {
            // No tag is set on failure, so the click listener ignores taps on the image.
            ivImage.setBackgroundResource(R.drawable.bg_welcome_load_not);
        }
        countDownProgressView.setVisibility(View.VISIBLE);
        countDownProgressView.start();
        // Once progress reaches 0 or below, the splash leaves through toTargetActivity.
        countDownProgressView.setProgressListener(progress -> {
            if (progress <= 0) {
                toTargetActivity();
            }
        });
    }

    @Override
    protected void setListener() {
        ClickView(ivImage).subscribe(o -> {
            // A null tag means no ad result has been applied, so the tap does nothing.
            if (ivImage.getTag() != null) {
                // Stops the countdown so it cannot navigate away while the recommendation flow is
                // running.
                countDownProgressView.stop();
                if ((int) ivImage.getTag() == 0) {
                    RecommendPreviewActivity.actionStart(this, "详情", "www.company.example", true);
                    finish();
                } else {
                    UserManager.getInstance().hasLogin().subscribe(aBoolean -> {
                        if (aBoolean) {
                            //不为空，跳转发现好友推荐页面（已登录）
                            //请求用户详细信息
                            getPresenter().start(LaunchPresenter.REQUEST_USER_DETAIL);
                        } else {
                            //为空,跳转发现好友推荐页面（未登录）
                            showRecommendWeb(new UserDetail());

                        }
                    });
                }
            }
        });
        // Tapping the countdown skips the rest of the wait.
        ClickView(countDownProgressView).subscribe(o -> {
            countDownProgressView.stop();
            toTargetActivity();
        });
    }

    /**
     * Chooses where the province and city come from. If the profile has both names, PorCState is
     * "1". Otherwise the current location is geocoded by the presenter, which calls back
     * showRecommendWeb2. With no location, the values are left blank.
     */
    public void showRecommendWeb(UserDetail userDetail) {
        String provinceName = userDetail.ProvinceName;
        String cityName = userDetail.CityName;
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            //有省市数据
            showRecommendWeb2(userDetail, "1", provinceName, cityName);
        } else {
            //没有省市数据,有经纬度，获取省市
            Location location = LocationManagerUtil.getCurLocation(this);
            if (location != null) {
                //请求地址信息
                getPresenter().requestAddress(userDetail, location.getLatitude(), location.getLongitude());
            } else {
                //没经纬度
                showRecommendWeb2(userDetail, "", "", "");
            }
        }
    }

    public void showRecommendWeb2(UserDetail userDetail, String PorCState, String provinceName, String cityName) {
        //VersionType 1正式版本
        String VersionType = AppUtils.isAppDebug(this) ? "3" : "1";
        String APPNo = AppUtils.getAppVersionName(this);
        // The lambda writes through a one-element array because captured locals must be
        // effectively final. loginName[0] stays empty unless hasLogin emits true before the URL
        // below is built.
        final String[] loginName = {""};
        UserManager.getInstance().hasLogin().filter(aBoolean -> aBoolean).subscribe(aBoolean -> {
            loginName[0] = UserManager.getInstance().getSimpleUserInfo().loginName;
        });
        // Empty or null profile fields become empty strings. RecommendID is the ad id stored in
        // the image tag.
        String recommendUrl = "http://reg.company.example/Salon/Recommend/RecommendShow.html?" +
                "CSID=" + (TextUtils.isEmpty(userDetail.CSID) ? "" : userDetail.CSID) + "&" +
                "StoresName=" + (TextUtils.isEmpty(userDetail.StoresName) ? "" : userDetail.StoresName) + "&" +
                "ProvinceName=" + provinceName + "&" +
                "CityName=" + cityName + "&" +
                "GroupName=" + (TextUtils.isEmpty(userDetail.GroupName) ? "" : userDetail.GroupName) + "&" +
                "RealName=" + (TextUtils.isEmpty(userDetail.RealName) ? "" : userDetail.RealName) + "&" +
                "Job=" + (TextUtils.isEmpty(userDetail.Job) ? "" : userDetail.Job) + "&" +
                "RoleName=" + (TextUtils.isEmpty(userDetail.RoleName) ? "" : userDetail.RoleName) + "&" +
                "PhoneNo=" + DeviceUtil.getUniquePsuedoID() + "&" +
                "SeeType=" + "1" + "&" +
                "VersionType=" + VersionType + "&" +
                "APPNo=" + APPNo + "&" +
                "InType=" + "1" + "&" +//1启动页
                "PorCState=" + PorCState + "&" +//1用户资料中的省市 2定位获取的省市
                "RecommendID=" + ivImage.getTag().toString() + "&" +
                "LoginName=" + loginName[0];
        RecommendPreviewActivity.actionStart(this, "详情", recommendUrl, true);
        finish();
    }

    private void toTargetActivity() {
        // SP_GUIDE defaults to true, so a first launch goes to GuideActivity. Once it is stored as
        // false, launches go to LoginActivity.
        boolean isFirst = (Boolean) SPHelp.getAppParam("SP_GUIDE", true);
        if (isFirst) {
            LaunchUtil.launchActivity(this, GuideActivity.class);
        } else {
            LaunchUtil.launchActivity(this, LoginActivity.class);
        }
        // Finishing after the no-animation switch takes the splash off the back stack.
        ActivityAnimation.AnimNone(this);
        finish();
    }
}
