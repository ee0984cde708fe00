/*
 * Holds two default card amounts from the server as doubles; a key absent from the JSON leaves its
 * field at 0.0.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardDefaultPrice extends BaseInfo {

  /**
   * DefaultCZAmount : 100 DefaultZSAmount : 0.00
   */

  @SerializedName("DefaultCZAmount") public double mDefaultCZAmount;
  @SerializedName("DefaultZSAmount") public double mDefaultZSAmount;
}
