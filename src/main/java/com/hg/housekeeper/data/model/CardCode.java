/*
 * Wraps the single "Code" value of a card code response, kept as a String.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardCode extends BaseInfo {

  /**
   * Code : 555544
   */

  @SerializedName("Code") public String mCode;
}
