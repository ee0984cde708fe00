/*
 * Gson model of occupation info: an integer id and its name.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 职业信息
 */

public class OccupationInfo extends BaseInfo {
  @SerializedName("id")
  public int id;
  @SerializedName("name")
  public String name;
}
