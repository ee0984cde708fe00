/*
 * Gson model of evaluation statistics: counts and amounts for positive, moderate and negative
 * ratings plus a total amount, reached through getters and setters. Boxed Float and Integer types
 * let a missing JSON key stay null rather than 0, so callers must null-check before unboxing.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 评价统计
 */

public class MainStatistics extends BaseInfo {
  @SerializedName("moderateAmount")
  private Float moderateAmount;
  /**
   * Starts at -1 while the other fields start null, so after parsing -1 remains when the JSON has
   * no moderateCount key.
   */
  @SerializedName("moderateCount")
  private Integer moderateCount=-1;
  @SerializedName("negativeAmount")
  private Float negativeAmount;
  @SerializedName("negativeCount")
  private Integer negativeCount;
  @SerializedName("positiveAmount")
  private Float positiveAmount;
  @SerializedName("positiveCount")
  private Integer positiveCount;
  @SerializedName("totalAmount")
  private Float totalAmount;

  public Integer getModerateCount() {
    return moderateCount;
  }

  public void setModerateCount(Integer moderateCount) {
    this.moderateCount = moderateCount;
  }

  /**
   * Returns null when the response had no totalAmount key.
   */
  public Float getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(Float totalAmount) {
    this.totalAmount = totalAmount;
  }

  public Integer getPositiveCount() {
    return positiveCount;
  }

  public void setPositiveCount(Integer positiveCount) {
    this.positiveCount = positiveCount;
  }

  public Float getModerateAmount() {
    return moderateAmount;
  }

  public void setModerateAmount(Float moderateAmount) {
    this.moderateAmount = moderateAmount;
  }

  public Float getNegativeAmount() {
    return negativeAmount;
  }

  public void setNegativeAmount(Float negativeAmount) {
    this.negativeAmount = negativeAmount;
  }

  public Float getPositiveAmount() {
    return positiveAmount;
  }

  public void setPositiveAmount(Float positiveAmount) {
    this.positiveAmount = positiveAmount;
  }

  public Integer getNegativeCount() {
    return negativeCount;
  }

  public void setNegativeCount(Integer negativeCount) {
    this.negativeCount = negativeCount;
  }
}
