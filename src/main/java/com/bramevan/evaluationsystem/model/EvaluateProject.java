/*
 * Gson model of an evaluation project holding ids, name, type and state codes, a sign and dates,
 * read from the annotated JSON keys rather than the m-prefixed field names.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 评价项目
 */

public class EvaluateProject extends BaseInfo {
  @SerializedName("companyId")
  public int mCompanyId;
  @SerializedName("createDate")
  public String mCreateDate;
  @SerializedName("groupId")
  public int mGroupId;
  @SerializedName("id")
  public int mId;
  /**
   * The only field without the m prefix; its JSON key is still isNewRecord.
   */
  @SerializedName("isNewRecord")
  public boolean isNewRecord;
  @SerializedName("projectName")
  public String mProjectName;
  @SerializedName("projectType")
  public int mProjectType;
  @SerializedName("state")
  public int mState;
  @SerializedName("sysSign")
  public String mSysSign;
  @SerializedName("updateDate")
  public String mUpdateDate;
}
