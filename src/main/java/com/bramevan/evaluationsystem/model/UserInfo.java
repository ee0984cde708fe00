/*
 * Plain carrier for a login name, password and unique id, set all at once by the three-argument
 * constructor or field by field.
 */
package com.bramevan.evaluationsystem.model;

import com.zt.baseapp.model.BaseInfo;

public class UserInfo extends BaseInfo {
    public String loginName;
    public String loginPassword;
    public String uniqueId;

    public UserInfo(String loginName, String loginPassword, String uniqueId) {
        this.loginName = loginName;
        this.loginPassword = loginPassword;
        this.uniqueId = uniqueId;
    }

    public UserInfo() {
    }
}
