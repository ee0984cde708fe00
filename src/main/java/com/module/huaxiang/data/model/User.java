/*
 * Data record of an operating user, with roles, login flag, admin and merchant as strings.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class User extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String name;
    public String roleNames;
    public String loginFlag;
    public String admin;
    public String merchant;
}
