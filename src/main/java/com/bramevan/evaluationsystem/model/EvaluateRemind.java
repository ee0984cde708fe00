/*
 * Gson model of a prompt text entry: a long id and a keys/values string pair.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 评价提示语
 */

public class EvaluateRemind extends BaseInfo {
  @SerializedName("id")
  public long id;
  @SerializedName("keys")
  public String keys;
  @SerializedName("values")
  public String values;
}
