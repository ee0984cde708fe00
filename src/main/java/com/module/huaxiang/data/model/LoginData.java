package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * Reply of doLogin: the logged-in user's store and the app menu entries granted to him.
 */
public class LoginData extends BaseInfo {
    /**
     * Null when the reply names no store; getStoreId reads it without a null check.
     */
    public Store store;
    public List<AppMenu> menuList;

    /**
     * Id of the user's store, or null when the reply names no store.
     */
    public String getStoreId() {
        return store != null ? store.id : null;
    }
}
