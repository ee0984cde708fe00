/*
 * Pairs an ID with a Name for one card or package entry, as Gson reads it from JSON.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardOrPackage extends BaseInfo {

  /**
   * ID : 4 Name : 体验卡
   */

  @SerializedName("ID") public int mID;
  @SerializedName("Name") public String mName;
}
