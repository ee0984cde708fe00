/*
 * Loads the home screen's data in two chained requests: log in with the token, then fetch the
 * report for the chosen range. Each getHomeData call restarts the chain. The login data is saved
 * in UserManager_hx before the report request, and the result callback reads it back from there to
 * build the menu. The report and the menu are then handed to the view.
 */
package com.module.huaxiang.ui;

import android.os.Bundle;

import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.zt.baseapp.module.base.BasePresenter;

public class MainPresenter_hx extends BasePresenter<MainActivity_hx> {

    /**
     * Id of the restartable that getHomeData starts.
     */
    private static final int REQUEST_DATA = 1;
    private String mToken;
    /**
     * Read inside flatMap, so each run uses the value at the moment login succeeds.
     */
    private int mRequestStatus; //0:全部 1:本日 2:本月 3:本年

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A null login result is filtered out, so no report is requested for that run. doOnNext
        // stores the login data before flatMap so the callback below can read it.
        restartableFirst(REQUEST_DATA, () -> RetrofitDao_hx.getInstance()
                        .getApiService()
                        .doLogin(mToken)    //登录
                        .compose(new ComposeData<>())
                        .filter(loginData -> loginData!=null)   //过滤空数据
                        .doOnNext(loginData -> UserManager_hx.getInstance().setLoginData(loginData))
                        .flatMap(loginData -> RetrofitDao_hx.getInstance()
                                .getApiService()
                                .getReport(mRequestStatus)  //请求首页报表数据
                                .compose(new ComposeData<>())),
                (mainActivity_hx, report) -> {
                    // Runs for the report delivered to the current view.
                    mainActivity_hx.closeLoadingDialog();
                    // Menus are rebuilt only when the stored login data has a menu list.
                    if(UserManager_hx.getInstance().getLoginData().menuList !=null){
                        mainActivity_hx.setMenu(UserManager_hx.getInstance().getLoginData());
                    }
                    if (report != null) {
                        mainActivity_hx.setReportData(report);
                    }

                }, handleError());
    }

    public void getHomeData() {
        start(REQUEST_DATA);
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Takes effect on the next getHomeData call, not the one in flight.
     */
    public void setRequestStatus(int requestStatus){
        mRequestStatus = requestStatus;
    }
    public int getRequestStatus(){
        return mRequestStatus;
    }
}
