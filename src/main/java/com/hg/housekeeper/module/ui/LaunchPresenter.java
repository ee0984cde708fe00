/*
 * Holds the launch screen's three restartable requests. Each runs on the io scheduler and hands
 * its result to LaunchActivity on the main thread. The ad request needs only the stored login
 * name, and the user-detail request needs no input. The address request reads the userDetail,
 * latitude and longitude fields, so it must be started through requestAddress, which sets them
 * first.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.UserDetail;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LaunchPresenter extends BasePresenter<LaunchActivity> {
    /**
     * Request ids that the activity passes to start. Each is registered once in onCreate.
     */
    public static int REQUEST_ADVERTISING = 1;
    public static int REQUEST_USER_DETAIL = 2;
    public static int REQUEST_ADDRESS = 3;
    private UserDetail userDetail;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //启动页广告请求
        restartableFirst(REQUEST_ADVERTISING, () ->
                        DataManager.getInstance().getWelcomeAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , (launchActivity, data) -> launchActivity.showAdvertising(true, data), (launchActivity, throwable) -> launchActivity.showAdvertising(false, null));
        //请求用户详细信息
        restartableFirst(REQUEST_USER_DETAIL, () ->
                        DataManager.getInstance().getUserDetail()
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , (launchActivity, response) -> {
                    // A response without data becomes an empty UserDetail, so showRecommendWeb
                    // falls back to location or blank province and city.
                    if (response.data != null) {
                        launchActivity.showRecommendWeb(response.data);
                    } else {
                        launchActivity.showRecommendWeb(new UserDetail());
                    }
                });
        //地址信息请求
        restartableFirst(REQUEST_ADDRESS, () ->
                DataManager.getInstance().getAddress(latitude + "," + longitude)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), (launchActivity, geographyInfo) -> {
            // Only status "OK" uses the geocoded province and city, with PorCState "2". Any other
            // status, or an error, sends blanks so the page still opens.
            if (geographyInfo.status.equals("OK")) {
                launchActivity.showRecommendWeb2(userDetail, "2", geographyInfo.result.addressComponent.province, geographyInfo.result.addressComponent.city);
            } else {
                launchActivity.showRecommendWeb2(userDetail, "", "", "");
            }
        }, (launchActivity, throwable) -> {
            launchActivity.showRecommendWeb2(userDetail, "", "", "");
        });
    }

    /**
     * The fields are stored before start because the REQUEST_ADDRESS factory reads them when it
     * runs. For example, latitude 31.2 and longitude 121.5 are sent as "31.2,121.5".
     */
    public void requestAddress(UserDetail userDetail, double latitude, double longitude) {
        this.userDetail = userDetail;
        this.latitude = latitude;
        this.longitude = longitude;
        start(REQUEST_ADDRESS);
    }
}
