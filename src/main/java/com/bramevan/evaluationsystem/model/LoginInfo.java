/*
 * Gson model of the login response, including the token, its expiry time and a Menu list.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 登录信息
 */

public class LoginInfo extends BaseInfo {
  /**
   * Starts at 1 and has no annotation, so Gson keeps 1 unless the JSON has an isManager key.
   */
  public int isManager = 1;
  @SerializedName("expireTime")
  public long mExpireTime;
  @SerializedName("isSys")
  public int isSys;
  @SerializedName("nickeName")
  public String mNickeName;
  @SerializedName("token")
  public String mSignToken;

  @SerializedName("storeId")
  public String storeId;
  @SerializedName("userId")
  public String userId;

  @SerializedName("menuList")
  public List<Menu> menuList;
}
