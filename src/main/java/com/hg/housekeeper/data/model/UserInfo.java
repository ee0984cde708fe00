/*
 * A login name and password pair. The no-argument constructor leaves both fields null.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class UserInfo extends BaseInfo {
    public String loginName;
    public String loginPassword;

    public UserInfo(String name, String pwd) {
        loginName = name;
        loginPassword = pwd;
    }

    public UserInfo() {
    }
}
