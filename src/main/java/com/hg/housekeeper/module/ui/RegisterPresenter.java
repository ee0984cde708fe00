/*
 * Presenter for the sign-up screen. It runs three nucleus restartable requests: sending the SMS
 * code, registering, and reverse-geocoding coordinates. The restartable factories take no
 * arguments, so each public request method first stores its inputs in fields and then starts the
 * matching request by id. Results are delivered back to RegisterActivity on the main thread.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    /**
     * Ids passed to restartableFirst and start; each id must stay unique within this presenter.
     */
    public static int REQUEST_CODE = 1;
    public static int REQUEST_REGISTER = 2;
    public static int REQUEST_ADDRESS = 3;
    /**
     * Inputs read by the request factories when they run; they keep the last stored values until
     * the next request method overwrites them.
     */
    private double latitude;
    private double longitude;
    private String sign;
    private String timestamp;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String groupName;
    private String yzCode;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setYZCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first result of each run; a successful send starts
        // the countdown in the activity.
        restartableFirst(REQUEST_CODE,
                () -> DataManager.getInstance().appSendMS(sign, timestamp, mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (registerActivity, publicResponse) -> {
                    registerActivity.startTimer();
                },
                handleError()
        );
        restartableFirst(REQUEST_REGISTER,
                () -> DataManager.getInstance().register(mobile, yzCode, groupName, provinceName, cityName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (registerActivity, publicResponse) -> {
                    registerActivity.registerResult();
                },
                handleError()
        );
        // The coordinates are joined as "latitude,longitude", so 31.2 and 121.4 are sent as
        // "31.2,121.4".
        restartableFirst(REQUEST_ADDRESS,
                () -> DataManager.getInstance().getAddress(latitude + "," + longitude)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (launchActivity, response) -> {
                    // Any status other than "OK", and any error, passes empty strings, which the
                    // activity shows as a location failure.
                    if (response.status.equals("OK")) {
                        launchActivity.showLoctionInfo(response.result.addressComponent.province,
                                response.result.addressComponent.city);
                    } else {
                        launchActivity.showLoctionInfo("", "");
                    }
                },
                (launchActivity, throwable) -> {
                    launchActivity.showLoctionInfo("", "");
                }
        );
    }

    /**
     * The sign must already be computed from this same timestamp and mobile number.
     */
    public void requestCode(String sign, String timestamp, String mobile) {
        setSign(sign);
        setTimestamp(timestamp);
        setMobile(mobile);
        start(REQUEST_CODE);
    }

    /**
     * groupName carries the store name entered on the screen.
     */
    public void requestRegister(String mobile, String yzCode, String groupName, String provinceName, String cityName) {
        setMobile(mobile);
        setYZCode(yzCode);
        setGroupName(groupName);
        setProvinceName(provinceName);
        setCityName(cityName);
        start(REQUEST_REGISTER);
    }

    public void requestAddress(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        start(REQUEST_ADDRESS);
    }
}
