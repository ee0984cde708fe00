/*
 * Keeps the LoginInfo of the signed-in user as one copy in memory and a JSON copy in SPHelp user
 * parameters under SP_PERMISSION_INFO. setmLoginInfo writes both copies. getLoginInfoFromLocal
 * prefers the memory copy and falls back to parsing the stored JSON, while getLoginInfo and
 * isMangenr always read the stored JSON. The login checks count a non-empty userId as signed in.
 */
package com.bramevan.evaluationsystem.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.model.Menu;
import com.zt.baseapp.utils.SPHelp;

import rx.Observable;

/**
 * 评价系统用户管理类
 */

public class UserManager_evl {
    private LoginInfo mLoginInfo;

    private static class UserManagerHolder {
        /**
         * The holder class delays creating the instance until getInstance first touches it, and
         * class initialisation ensures it is created once.
         */
        private static UserManager_evl INSTANCE = new UserManager_evl();
    }

    public static synchronized UserManager_evl getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    public boolean isLogin() {
        LoginInfo loginInfo = getLoginInfoFromLocal();
        // A failed read returns an empty LoginInfo with no userId, which counts here as logged
        // out.
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.userId);
    }


    public boolean isMangenr() {
        LoginInfo linfo = UserManager_evl.getInstance().getLoginInfo();
        try {
            // Any exception, such as a null menuList, gives false. Whether a match is found
            // depends on how Menu defines equality for id 0 and this code.
            return linfo.menuList.contains(new Menu(0, "zt:pj:cashOut"));
        } catch (Exception e) {
            return false;
        }
    }

    public Observable<Boolean> hasLogin() {
        // The stored login is read when the observable is built, not when it is subscribed to,
        // because just takes a value that is already computed.
        return Observable.just(getLoginInfoFromLocal())
                .map(loginInfo -> {
                    return loginInfo != null && !TextUtils.isEmpty(loginInfo.userId);
                });
    }

    public Observable<LoginInfo> getLoginInfoObservable() {
        return Observable.just(getLoginInfoFromLocal());
    }

    /**
     * 从本地获取loginInfo
     *
     * @return
     */
    public LoginInfo getLoginInfoFromLocal() {
        // Once set, the memory copy is used; until then every call parses the stored JSON again.
        if (mLoginInfo != null) {
            return mLoginInfo;
        } else {
            return getPermissionLoginInfo();
        }
    }

    public LoginInfo getLoginInfo() {
        return getPermissionLoginInfo();
    }

    /**
     * 获取权限登录数据
     *
     * @return
     */
    public LoginInfo getPermissionLoginInfo() {
        try {
            String loginInfoStr = (String) SPHelp.getUserParam("SP_PERMISSION_INFO", "");
            // An empty string, a parse exception and a null parse result all clear the stored
            // entry and return a new empty LoginInfo, so this method never returns null.
            if (!TextUtils.isEmpty(loginInfoStr)) {
                Gson gson = new Gson();
                LoginInfo loginInfo = gson.fromJson(loginInfoStr, LoginInfo.class);
                if (loginInfo != null) {
                    return loginInfo;
                }
            }
        } catch (Exception e) {
            SPHelp.setUserParam("SP_PERMISSION_INFO", "");
            return new LoginInfo();
        }
        SPHelp.setUserParam("SP_PERMISSION_INFO", "");
        return new LoginInfo();
    }


    public void setmLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        Gson gson = new Gson();
        // Passing null stores the JSON text null. getPermissionLoginInfo later parses that to
        // null, clears the entry and returns an empty LoginInfo.
        SPHelp.setUserParam("SP_PERMISSION_INFO", gson.toJson(loginInfo));
    }
}
