/*
 * Gson model of a cash-out record: amount, number, state, employee, operator, auditor, times and
 * group id, read from the annotated JSON keys.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 提现记录
 */
public class ExtractCash extends BaseInfo {
  /**
   * These four fields carry no annotation, so Gson maps them by their own field names; when the
   * JSON lacks those keys they stay 0 or null.
   */
  public int mType;
  public double extractCasMoney;
  public String extractCashAccount;

  public double accountBalance;

  @SerializedName("applyTime")
  public String applyTime;
  @SerializedName("auditor")
  public String auditor;
  @SerializedName("businessType")
  public int businessType;
  @SerializedName("cashOutAmount")
  public double cashOutAmount;
  @SerializedName("cashOutNumber")
  public String cashOutNumber;
  @SerializedName("cashOutState")
  public int cashOutState;
  @SerializedName("employeeId")
  public String employeeId;
  @SerializedName("leftAmount")
  public double leftAmount;
  @SerializedName("operator")
  public String operator;
  @SerializedName("verifyTime")
  public String verifyTime;

  @SerializedName("groupId")
  public long groupId;
}
