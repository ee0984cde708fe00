/*
 * Carries a car model's id and display text, read by Gson from the "id" and "text" keys or built
 * through the constructor.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

public class CarModel extends BaseInfo implements Serializable {
  @SerializedName("id") public int id;
  @SerializedName("text") public String text;

  public CarModel(int id, String text) {
    this.id = id;
    this.text = text;
  }
}
