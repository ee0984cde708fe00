/*
 * Carries a check record: examiner id, source id, remark, attached files and per-item results.
 * CheckFile extends FileBean with an issign value stored as the int 0 or 1. DtBean holds one
 * item's result, with ids, Qualified, Unqualified and IsRegister as ints plus a name and remark.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CheckRecord extends BaseInfo {

  @SerializedName("examinerId") public int mExaminerId;
  /**
   * The "filelist" key maps to a list of CheckFile rather than plain FileBean, so each file
   * carries its issign value.
   */
  @SerializedName("filelist") public List<CheckFile> mFileBeen;
  @SerializedName("sourceId") public int mSourceId;
  @SerializedName("remark") public String mRemark;
  /**
   * One DtBean for each checked item.
   */
  @SerializedName("dt") public List<DtBean> mDt;

  public static class DtBean {
    /**
     * ItemID : 2069 PotentialId : 0 Qualified : 1 Unqualified : 0 Potential : null Remark : null ExaminerId : 8603
     * IsRegister : 0 ItemName : 翼子板
     */

    @SerializedName("ItemID") public int mItemID;
    @SerializedName("PotentialId") public int mPotentialId;
    @SerializedName("Qualified") public int mQualified;
    @SerializedName("Unqualified") public int mUnqualified;
    @SerializedName("Potential") public PotentialBean mPotential;
    @SerializedName("Remark") public String mRemark;
    @SerializedName("ExaminerId") public int mExaminerId;
    @SerializedName("IsRegister") public int mIsRegister;
    @SerializedName("ItemName") public String mItemName;
  }

  public static class CheckFile extends FileBean {

    /**
     * issign : 0
     */

    @SerializedName("issign") public int mIssign;

    /**
     * Takes issign as an int directly, without limiting it to 0 or 1.
     */
    public CheckFile(int typeid, String fileUrl, int issign) {
      super(typeid, fileUrl);
      mIssign = issign;
    }

    /**
     * Converts the boolean to the int form: true is stored as 1, false as 0.
     */
    public CheckFile(String fileUrl, boolean issign) {
      super(fileUrl);
      mIssign = issign ? 1 : 0;
    }

    /**
     * Leaves mIssign at 0.
     */
    public CheckFile() {
    }
  }
}
