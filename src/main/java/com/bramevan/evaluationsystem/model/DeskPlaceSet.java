/*
 * Gson model of a record with ids, dates, a table name, a QR code URL and a state code, each field
 * read from the JSON key of the same name.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class DeskPlaceSet extends BaseInfo {
  @SerializedName("companyId")
  public int companyId;
  @SerializedName("createDate")
  public String createDate;
  @SerializedName("groupId")
  public int groupId;
  @SerializedName("id")
  public int id;
  @SerializedName("isNewRecord")
  public boolean isNewRecord;
  @SerializedName("qrCodeUrl")
  public String qrCodeUrl;
  @SerializedName("remarks")
  public String remarks;
  /**
   * A missing key leaves int fields at 0 and booleans false, so an absent value looks the same as
   * zero.
   */
  @SerializedName("state")
  public int state;
  @SerializedName("sysSign")
  public String sysSign;
  @SerializedName("tableName")
  public String tableName;
  @SerializedName("updateDate")
  public String updateDate;
}
