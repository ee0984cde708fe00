/*
 * Holds a car brand's id and text from JSON and orders brands by the abbreviation ContactsUtils
 * derives from the text, with the abbreviation's first character serving as the initial for
 * grouping.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.module.ui.customer.Abbreviated;
import com.hg.housekeeper.utils.ContactsUtils;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

public class CarBrand extends BaseInfo implements Abbreviated, Comparable<CarBrand>, Serializable {
  @SerializedName("id") public int id;
  @SerializedName("text") public String text;

  public CarBrand(int id, String text) {
    this.id = id;
    this.text = text;
  }

  public String getAbbreviation() {
    return ContactsUtils.getAbbreviation(text);
  }

  /**
   * substring(0, 1) needs an abbreviation of at least one character.
   */
  @Override public String getInitial() {
    return getAbbreviation().substring(0, 1);
  }

  /**
   * Equal abbreviations give 0, and one starting with "#" sorts after one that doesn't; otherwise
   * only initials are compared, so "AB" and "AC" also give 0.
   */
  @Override public int compareTo(CarBrand other) {
    if (getAbbreviation().equals(other.getAbbreviation())) {
      return 0;
    } else if (!getAbbreviation().startsWith("#") && other.getAbbreviation().startsWith("#")) {
      return -1;
    } else if (getAbbreviation().startsWith("#") && !other.getAbbreviation().startsWith("#")) {
      return 1;
    }
    return getInitial().compareTo(other.getInitial());
  }
}
