/*
 * Holds a car series' id and display text under the "id" and "text" keys, created by Gson or by
 * the constructor.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CarSeries extends BaseInfo {
  @SerializedName("id") public int id;
  @SerializedName("text") public String text;

  public CarSeries(int id, String text) {
    this.id = id;
    this.text = text;
  }
}
