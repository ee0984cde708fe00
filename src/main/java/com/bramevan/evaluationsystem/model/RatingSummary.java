/*
 * Gson model of a rating summary: total, positive, moderate and negative amounts and counts, plus
 * group id, system sign, statistics date and rating date, all reached through plain getters and
 * setters. Primitive fields default to 0 when a key is missing, so an absent count and a zero
 * count look the same. headType is the one field without an annotation; Gson fills it only when
 * the JSON has a headType key, and otherwise it stays -1.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class RatingSummary extends BaseInfo
{

    /**
     * Amounts are double, so sums of them carry binary floating-point rounding.
     */
    @SerializedName("totalAmount")
    private double totalAmount;
    @SerializedName("positiveAmount")
    private double positiveAmount;
    @SerializedName("moderateAmount")
    private double moderateAmount;
    @SerializedName("negativeAmount")
    private double negativeAmount;
    @SerializedName("positiveCount")
    private int positiveCount;
    @SerializedName("moderateCount")
    private int moderateCount;
    @SerializedName("negativeCount")
    private int negativeCount;
    /**
     * groupId is a String here, while DeskPlaceSet and EvaluateProject hold it as int and
     * ExtractCash as long.
     */
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("systemSign")
    private String systemSign;
    /**
     * Both dates are stored as raw strings; this class does no parsing or formatting of them.
     */
    @SerializedName("statisticsDate")
    private String statisticsDate;
    @SerializedName("ratingDate")
    private String ratingDate;
    /**
     * -1 is what remains when no headType arrives from JSON; setHeadType lets callers assign it
     * after parsing.
     */
    private int headType = -1;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getPositiveAmount() {
        return positiveAmount;
    }

    public void setPositiveAmount(double positiveAmount) {
        this.positiveAmount = positiveAmount;
    }

    public double getModerateAmount() {
        return moderateAmount;
    }

    public void setModerateAmount(double moderateAmount) {
        this.moderateAmount = moderateAmount;
    }

    public double getNegativeAmount() {
        return negativeAmount;
    }

    public void setNegativeAmount(double negativeAmount) {
        this.negativeAmount = negativeAmount;
    }

    public int getPositiveCount() {
        return positiveCount;
    }

    public void setPositiveCount(int positiveCount) {
        this.positiveCount = positiveCount;
    }

    public int getModerateCount() {
        return moderateCount;
    }

    public void setModerateCount(int moderateCount) {
        this.moderateCount = moderateCount;
    }

    public int getNegativeCount() {
        return negativeCount;
    }

    public void setNegativeCount(int negativeCount) {
        this.negativeCount = negativeCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSystemSign() {
        return systemSign;
    }

    public void setSystemSign(String systemSign) {
        this.systemSign = systemSign;
    }

    public String getStatisticsDate() {
        return statisticsDate;
    }

    public void setStatisticsDate(String statisticsDate) {
        this.statisticsDate = statisticsDate;
    }

    public String getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }

    public int getHeadType() {
        return headType;
    }

    /**
     * No range check is made; any int is stored.
     */
    public void setHeadType(int headType) {
        this.headType = headType;
    }
}
