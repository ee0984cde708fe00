/*
 * Runs the dashboard's requests and holds their filter state: login with the token and product
 * version, then the store list and the period statistics filtered by group, user and time type.
 * The fields annotated with State are kept across a saved and restored instance, so a restart
 * keeps the same filters and cached results.
 */
package com.bramevan.evaluationsystem.module;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.MainStatistics;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.AppContext;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter_evl extends BasePresenter<MainActivity_evl> {

    /**
     * Request ids passed to start(); each one is registered in onCreate.
     */
    public static final int REQUEST_STORE = 1;
    public static final int REQUEST_MONTH_REWARD = 2;

    public static final int REQUEST_TOKEN = 3;

    @State
    public List<ApplicationStore> stores = new ArrayList<>();

    private String token;
    private Integer productVer;
    /**
     * Maps the site URL to product version 0, 1 or 2 by the first host it contains; a null or
     * unmatched URL leaves productVer null, and that null is passed to login.
     */
    public void setProductVersion(String url){
        if(url != null){
            if(url.contains("alpha.portal.example")){
                productVer = 0;
            }else if(url.contains("beta.portal.example")){
                productVer = 1;
            }else if(url.contains("gamma.portal.example")){
                productVer = 2;
            }
        }
    }

    @State
    private String groupId;
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @State
    private String userId;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The default time range is the current month.
     */
    private EnumTimeType type = EnumTimeType.MONTH;
    public EnumTimeType getType(){return type;}
    public void setType(EnumTimeType timeType){this.type = timeType;}

    @State
    private MainStatistics statistics;
    public MainStatistics getStatistics() {
        return statistics;
    }
    public void setStatistics(MainStatistics statistics) {
        this.statistics = statistics;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The login info is stored in the user manager before dealPermission runs, because
        // dealPermission reads the user id from there.
        restartableFirst(REQUEST_TOKEN,
                () -> DataManager_evl.getInstance().login(token, productVer)
                        .doOnNext(loginInfo -> UserManager_evl.getInstance().setmLoginInfo(loginInfo)),
                MainActivity_evl::dealPermission,
                handleError());

        restartableFirstPro(REQUEST_STORE, () -> DataManager_evl.getInstance().getTestStore(),
                (view, data) -> {
                    view.addStores(data.data);
                });

        // The filters are read when the request starts, so setters called just before start() take
        // effect; null data is ignored and the previous statistics stay cached.
        restartableFirstPro(REQUEST_MONTH_REWARD, () -> DataManager_evl.getInstance().currentMonthStatistics(AppContext.SIGN_ZT, groupId, userId, type.title),
                (view, data) -> {
                    if(data.data != null){
                        statistics = data.data;
                        view.showData(data.data);
                    }
                });
    }

}
