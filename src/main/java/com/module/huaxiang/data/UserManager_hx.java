/*
 * Holds the current LoginData for the whole process; getInstance hands out one instance created
 * through the holder class.
 */
package com.module.huaxiang.data;

import com.module.huaxiang.data.model.LoginData;

public class UserManager_hx {

    public synchronized static UserManager_hx getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    private static class UserManagerHolder {
        private static UserManager_hx INSTANCE = new UserManager_hx();
    }

    /**
     * Null until setLoginData is called.
     */
    private LoginData mLoginData;

    public LoginData getLoginData() {
        return mLoginData;
    }

    public void setLoginData(LoginData data) {
        mLoginData = data;
    }
}
