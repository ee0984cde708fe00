/*
 * Gson model of an evaluation rule notice holding a title and its content text.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 评价规则
 */

public class EvaluationNotify extends BaseInfo {
  @SerializedName("content")
  public String mContent;
  @SerializedName("title")
  public String mTitle;
}
