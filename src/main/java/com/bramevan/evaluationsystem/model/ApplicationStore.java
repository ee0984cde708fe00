package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 已选门店信息/可用门店信息
 */

public class ApplicationStore extends BaseInfo {
  /**
   * 是否被选中
   */
  public boolean isSelect = false;
  /**
   * 门店id
   */
  @SerializedName("id")
  public String mId;
  /**
   * 门店名称
   */
  @SerializedName("storeName")
  public String mStoreName;
}
