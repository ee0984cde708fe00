/*
 * Bundles the values of one card or package operation, such as ids, order id, code, password,
 * amounts, score, remark and signature URL, behind plain getters and setters, with no validation
 * or derived values. The four amounts are boxed Doubles, so an amount that was never set stays
 * null and can be told apart from zero. The int ids and score default to 0, and signatureUrl
 * starts as an empty string rather than null. No setter checks or links fields, so any combination
 * of them can be set.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class CardPayParams extends BaseInfo {
  /**
   * type is an int that reads as 0 until setType is called.
   */
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Like every int field here, it defaults to 0, so an unset id or score can't be told apart from
   * a real 0.
   */
  private int type;
  private int customerId;
  private int customerCardId;
  private int cardId;
  private int packageId;
  private String orderId;
  private String code;
  private String pwd;
  /**
   * 充值金额
   */
  private Double czAmount;
  /**
   * 赠送金额
   */
  private Double zsAmount;
  /**
   * 服务包金额
   */
  private Double packagePrice;
  /**
   * 优惠金额
   */
  private Double yhAmount;
  private int score;
  private int supperId;
  private String remark;
  /**
   * Starts as "", so getSignatureUrl returns an empty string rather than null until a URL is set.
   */
  private String signatureUrl = "";
  /**
   * Defaults to false; actionType next to it stays null until set.
   */
  private boolean action;
  private String actionType;


  public int getCustomerId() {
    return customerId;
  }

  public void setCustomerId(int customerId) {
    this.customerId = customerId;
  }

  public int getCustomerCardId() {
    return customerCardId;
  }

  public void setCustomerCardId(int customerCardId) {
    this.customerCardId = customerCardId;
  }

  public int getCardId() {
    return cardId;
  }

  public void setCardId(int cardId) {
    this.cardId = cardId;
  }

  public int getPackageId() {
    return packageId;
  }

  public void setPackageId(int packageId) {
    this.packageId = packageId;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getPwd() {
    return pwd;
  }

  public void setPwd(String pwd) {
    this.pwd = pwd;
  }

  /**
   * Returns the boxed value, which is null until setCzAmount runs; unboxing it to a double at that
   * point throws NullPointerException.
   */
  public Double getCzAmount() {
    return czAmount;
  }

  public void setCzAmount(Double czAmount) {
    this.czAmount = czAmount;
  }

  public Double getZsAmount() {
    return zsAmount;
  }

  public void setZsAmount(Double zsAmount) {
    this.zsAmount = zsAmount;
  }

  public Double getPackagePrice() {
    return packagePrice;
  }

  public void setPackagePrice(Double packagePrice) {
    this.packagePrice = packagePrice;
  }

  /**
   * Also null until its setter runs, like the other three amounts.
   */
  public Double getYhAmount() {
    return yhAmount;
  }

  public void setYhAmount(Double yhAmount) {
    this.yhAmount = yhAmount;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public int getSupperId() {
    return supperId;
  }

  public void setSupperId(int supperId) {
    this.supperId = supperId;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getSignatureUrl() {
    return signatureUrl;
  }

  public void setSignatureUrl(String signatureUrl) {
    this.signatureUrl = signatureUrl;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public boolean isAction() {
    return action;
  }

  public void setAction(boolean action) {
    this.action = action;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }
}
