/*
 * Holds the signed-in session. login calls the server, then keeps the result in memory and in user
 * preferences along with the credentials. getLoginInfoObservable reloads from preferences when
 * memory is empty, and logs in again with the stored credentials when the token is invalid. The
 * alias, built from the decrypted CSID and user ID, scopes local database rows and per-user cache
 * folders. logout clears the saved session and points the API back at the built-in host.
 */
package com.hg.housekeeper.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hg.housekeeper.BuildConfig;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.LoginInfo;
import com.hg.housekeeper.data.model.UserInfo;
import com.hg.housekeeper.network.ComposeData;
import com.hg.housekeeper.network.ResponseHandle;
import com.hg.housekeeper.receiver.GTReceiverService;
import com.zt.baseapp.di.ApplicationContext;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManager {


    /**
     * 静态内部类，当有线程访问该类的时候初始化内部的单例
     */
    private static class UserManagerHolder {
        private static UserManager INSTANCE = new UserManager();
    }

    /**
     * 单例模式
     */
    public synchronized static UserManager getInstance() {
        return UserManagerHolder.INSTANCE;
    }


    @ApplicationContext
    @Inject
    public Context mContext;
    //app 缓存文件
    @Named("cache")
    @Inject
    public File mCacheFile;

    /**
     * In-memory session: null until login or a load from preferences, and set back to null by
     * logout.
     */
    private LoginInfo mLoginInfo;

    public UserManager() {
        // mContext and mCacheFile are filled by the app component here, so that component must
        // exist before the singleton is first used.
        AppApplication.getAppComponent().inject(this);
    }

    //******************************************用户登录******************************************************************************
    /**
     * 登录
     */
    public Observable<LoginInfo> login(String userName, String password) {
        return DataManager.getInstance().login(userName, password, AppContext.DEVICE_ID)
                .flatMap(new ComposeData.ReadDataFunc<>())
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(loginInfo -> {
                    // Runs on the main thread after a successful response. Credentials and session
                    // are both saved so that refreshLoginInfo can log in again without user input.
                    mLoginInfo = loginInfo;
                    SPHelp.setUserParam(Constant.SP_USER_INFO, new Gson().toJson(new UserInfo(userName, password)));
                    SPHelp.setUserParam(Constant.SP_LOGIN_INFO, new Gson().toJson(mLoginInfo));
                    // The site switch happens only when the base URL already differs from the
                    // built-in host. A non-empty site URL gets /WebAPI/ appended.
                    if (!Constant.BASE_URL.equals(BuildConfig.HOST_URL)) {
                        DataManager.getInstance().changeBaseUrl(TextUtils.isEmpty(loginInfo.mSiteUrl) ? loginInfo.mSiteUrl : loginInfo.mSiteUrl + "/WebAPI/");
                    }
                });
    }


    public void logout() {
        try {
            // If any step here throws, the catch still clears the in-memory session, but the
            // remaining steps are skipped.
            GTReceiverService.unBindAlias(mContext);
            SPHelp.setUserParam(Constant.SP_LOGIN_INFO, "");
            SPHelp.setAppParam(Constant.SP_URL, BuildConfig.HOST_URL);
            // Both the saved preference and the static field go back to the default host, and the
            // client is rebuilt on it.
            Constant.BASE_URL = BuildConfig.HOST_URL;

            DataManager.getInstance().changeBaseUrl(Constant.BASE_URL);
            mLoginInfo = null;
        } catch (Exception e) {
            mLoginInfo = null;
        }
    }

    public Observable<Boolean> hasLogin() {
        return Observable.just(getLoginInfoFromLocal()).map(loginInfo -> {
            // Logged in means a saved session with both user ID and CSID present; token validity
            // is not checked. Loading also fills mLoginInfo.
            return (loginInfo != null && loginInfo.mUserID != null && loginInfo.CSID != null);
        });
    }

    //******************************************获取用户信息******************************************************************************

    public LoginInfo getSimpleLoginInfo() {
        return mLoginInfo;
    }


    private String getCSID() {
        String CSID = "";
        try {
            // A missing session or a failed decrypt yields an empty part instead of an exception.
            CSID = mLoginInfo.getDecryptCSID();
        } catch (Exception e) {
        }
        return CSID;
    }

    private String getUserId() {
        String UserId = "";
        try {
            UserId = mLoginInfo.getDecryptUserID();
        } catch (Exception e) {
        }
        return UserId;
    }


    /**
     * 获取当前用户缓存文件夹
     *
     * @return 当前用户缓存文件夹
     */
    public String getCurCacheFile(String name) {
        // The folder is the cache root plus CSID and user ID joined with no separator; for
        // example, CSID 7 and user ID 42 give root/742. Missing directories are created.
        String cacheFileUrl = new StringBuilder(mCacheFile.getAbsolutePath()).append("/").append(getCSID()).append(getUserId()).toString();
        File cacheFile = new File(cacheFileUrl);
        if (!TextUtils.isEmpty(name)) {
            cacheFile = new File(cacheFileUrl, name);
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * 通过LoginInfo 获取当前用户缓存文件夹
     *
     * @return 当前用户缓存文件夹
     */
    public String getCurCacheFile() {
        return getCurCacheFile("");
    }


    public Observable<LoginInfo> getLoginInfoObservable() {
        // Memory is tried first, then preferences. An invalid token triggers a full re-login, and
        // a missing session emits null.
        if (mLoginInfo == null) {
            mLoginInfo = getLoginInfoFromLocal();
        }
        if (mLoginInfo != null) {
            if (mLoginInfo.isTokenInvalid()) {
                return refreshLoginInfo();
            } else {
                return Observable.just(mLoginInfo);
            }
        } else {
            return Observable.just(mLoginInfo);
        }
    }

    public Observable<String> getAlias() {
        // Emits nothing when not logged in, because the filter drops false; otherwise it emits
        // CSID_userId.
        return hasLogin()
                .filter(hasLogin -> hasLogin)
                .map(hasLogin -> new StringBuilder(getCSID()).append("_").append(getUserId()).toString())
                .doOnNext(aliasS -> LogUtil.d("别名：" + aliasS));
    }

    public String getSimpleAlias() {
        // Unlike getAlias, this never checks login state, so DBConversation gets a value built
        // from whatever parts are available.
        return new StringBuilder(getCSID()).append("_").append(getUserId()).toString();
    }

    /**
     * 获取本地 userLogin
     */
    private LoginInfo getLoginInfoFromLocal() {
        // A parse failure returns null and leaves mLoginInfo as it was. A successful parse also
        // replaces it.
        LoginInfo userLoginInfo = null;
        try {
            String userLoginInfoStr = (String) SPHelp.getUserParam(Constant.SP_LOGIN_INFO, "");
            if (!TextUtils.isEmpty(userLoginInfoStr)) {
                userLoginInfo = new Gson().fromJson(userLoginInfoStr, LoginInfo.class);
                mLoginInfo = userLoginInfo;
            }
        } catch (Exception e) {
            userLoginInfo = null;
        }
        return userLoginInfo;
    }

    public Observable<LoginInfo> refreshLoginInfo() {
        // Any error is posted as an ExistEvent on the default EventBus and then still reaches the
        // subscriber.
        return getUserInfoObservable()
                .flatMap(userInfo -> login(userInfo.loginName, userInfo.loginPassword))
                .doOnError(throwable -> {
                    EventBus.getDefault().post(new ExistEvent(throwable.getMessage()));
                });
    }
    //******************************************用户信息******************************************************************************

    public Observable<UserInfo> getUserInfoObservable() {
        return Observable.just(getSimpleUserInfo());
    }

    public UserInfo getSimpleUserInfo() {
        // Never returns null. Empty, unparsable or null stored data clears the preference and
        // yields an empty UserInfo.
        UserInfo userInfo;
        try {
            String info = (String) SPHelp.getUserParam(Constant.SP_USER_INFO, "");
            if (!TextUtils.isEmpty(info)) {
                userInfo = new Gson().fromJson(info, UserInfo.class);
                if (userInfo != null) {
                    return userInfo;
                } else {
                    SPHelp.setUserParam(Constant.SP_USER_INFO, "");
                    userInfo = new UserInfo();
                    return userInfo;
                }
            } else {
                SPHelp.setUserParam(Constant.SP_USER_INFO, "");
                userInfo = new UserInfo();
                return userInfo;
            }
        } catch (Exception e) {
            SPHelp.setUserParam(Constant.SP_USER_INFO, "");
            userInfo = new UserInfo();
            return userInfo;
        }
    }


}
