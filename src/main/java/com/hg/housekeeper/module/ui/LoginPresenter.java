package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    public static int REQUEST_LOGIN = 1;
    public static int REQUEST_ADVERTISING = 2;
    public static int REQUEST_ADDRESS = 3;

    @State
    public String userName;
    @State
    public String password;

    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_LOGIN,
                () -> UserManager.getInstance().login(userName, password),
                (activity, v) -> {
                    setEvalInfo(v.mSignToken, v.mSiteUrl);
                    activity.loginSuccess(v);
                });

        restartableFirst(REQUEST_ADVERTISING,
                () -> DataManager.getInstance()
                        .getLoginAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, v) -> activity.showAdvertising(true, v),
                (activity, v) -> activity.showAdvertising(false, null));

        restartableFirst(REQUEST_ADDRESS,
                () -> DataManager.getInstance()
                        .getAddress(latitude + "," + longitude)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, v) -> {
                    if(v.status.equals("OK")){
                        activity.showRecommendWeb2("2", v.result.addressComponent.province, v.result.addressComponent.city);
                    } else {
                        activity.showRecommendWeb2("", "", "");
                    }
                },
                (activity, v) -> activity.showRecommendWeb2("","",""));
    }

    public void requestAddress(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;

        start(REQUEST_ADDRESS);
    }

    //View层附加到Presenter
    @Override
    protected void onTakeView(LoginActivity loginActivity) {
        super.onTakeView(loginActivity);

        //获取广告
        start(REQUEST_ADVERTISING);
    }

    public void setEvalInfo(String token, String siteUrl) {
        if(siteUrl == null){
            return;
        }
        if(siteUrl.contains("test.app.example")){
        } else if(siteUrl.contains("crm1.app.example")){
        } else if(siteUrl.contains("crm.app.example")){
        }
    }



    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
