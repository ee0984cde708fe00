/*
 * Pairs a check type's Id with its Name, read by Gson from the "Id" and "Name" keys.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CheckType extends BaseInfo {

  /**
   * Id : 1 Name : 质检单
   */

  @SerializedName("Id") public int mId;
  @SerializedName("Name") public String mName;
}
