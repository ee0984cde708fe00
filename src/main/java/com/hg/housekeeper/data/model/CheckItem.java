/*
 * Holds one check item read by Gson and, as a TreeData<CheckItem>, acts as a tree node whose
 * children are also CheckItems; the no, yes, isregister and kind values are all ints.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.module.adapter.TreeData;

public class CheckItem extends TreeData<CheckItem> {
  @SerializedName("id") public int mId;
  @SerializedName("text") public String mText;
  @SerializedName("no") public int mNo;
  @SerializedName("yes") public int mYes;
  @SerializedName("fatherid") public int mFatherid;
  @SerializedName("isregister") public int mIsRegister;
  @SerializedName("kind") public int mKind;
  @SerializedName("createtime") public String mCreatetime;
  @SerializedName("groupid") public int mGroupid;

  /**
   * PotentialId : 0 Potential : null
   */

  @SerializedName("PotentialId") public int mPotentialId;
  /**
   * Null when the JSON sends Potential as null, as the sample does.
   */
  @SerializedName("Potential") public PotentialBean mPotential;
}
