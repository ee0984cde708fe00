/*
 * Gson model of one employee's figures: positive, moderate and negative counts and amounts, plus
 * total, cashed-out and left amounts, each read from the JSON key of the same name.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmpRank extends BaseInfo {
  /**
   * Amounts use double, so sums and differences are subject to binary floating-point rounding.
   */
  @SerializedName("cashOutAmount")
  public double cashOutAmount;
  @SerializedName("employeeHead")
  public String employeeHead;
  @SerializedName("employeeId")
  public int employeeId;
  @SerializedName("employeeName")
  public String employeeName;
  @SerializedName("leftAmount")
  public double leftAmount;
  @SerializedName("moderateAmount")
  public double moderateAmount;
  @SerializedName("moderateCount")
  public int moderateCount;
  @SerializedName("negativeAmount")
  public double negativeAmount;
  @SerializedName("negativeCount")
  public int negativeCount;
  @SerializedName("positiveAmount")
  public double positiveAmount;
  @SerializedName("positiveCount")
  public int positiveCount;
  @SerializedName("totalAmount")
  public double totalAmount;
}
