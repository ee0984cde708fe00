/*
 * Holds one reward record as read from or written to JSON by Gson, where each field's
 * @SerializedName fixes the JSON key, so renaming a Java field keeps the mapping but editing a key
 * string breaks it. An instance starts from the no-arg constructor and is then filled either by
 * Gson or through the setters. No method computes or checks anything, so each getter returns
 * exactly what was last stored. The six evaluation totals are public as well as wrapped by
 * accessors, so code can read or write them directly without going through the setters.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 奖励记录
 */
public class RewardRecordBean extends BaseInfo {
    @SerializedName("employeeName")
    private String employeeName;
    @SerializedName("employeeHead")
    private String employeeHead;
    @SerializedName("refEmployeeName")
    private String refEmployeeName;
    /**
     * rewardAmount is a boxed Double, unlike every other number here, so it stays null when the
     * key is missing or null in the JSON, and unboxing getRewardAmount() into a double then throws
     * NullPointerException.
     */
    @SerializedName("rewardAmount")
    private Double rewardAmount;
    @SerializedName("orderCode")
    private String orderCode;
    /**
     * Being a primitive long, rewardTime cannot be null; a missing key leaves it at 0.
     */
    @SerializedName("rewardTime")
    private long rewardTime;
    @SerializedName("tableName")
    private String tableName;

    /**
     * These counts are held as double, so a count of three arrives as 3.0 and callers that need a
     * whole number must convert it themselves.
     */
    @SerializedName("positiveCount")
    public double positiveCount; // 正面评价次数
    @SerializedName("moderateCount")
    public double moderateCount; // 中等评价次数
    @SerializedName("negativeCount")
    public double negativeCount; // 负面评价次数

    @SerializedName("positiveAmount")
    public double positiveAmount; // 正面奖励金额
    @SerializedName("moderateAmount")
    public double moderateAmount; //中等评价奖励金额
    @SerializedName("negativeAmount")
    public double negativeAmount; // 负面评价奖励金额

    /**
     * Gson can build the object through this no-arg constructor, leaving reference fields null and
     * primitive fields 0 until values are filled in.
     */
    public RewardRecordBean() {
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeHead() {
        return employeeHead;
    }

    public void setEmployeeHead(String employeeHead) {
        this.employeeHead = employeeHead;
    }

    public String getRefEmployeeName() {
        return refEmployeeName;
    }

    public void setRefEmployeeName(String refEmployeeName) {
        this.refEmployeeName = refEmployeeName;
    }

    public long getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public double getPositiveCount() {
        return positiveCount;
    }

    public void setPositiveCount(double positiveCount) {
        this.positiveCount = positiveCount;
    }

    public double getModerateCount() {
        return moderateCount;
    }

    public void setModerateCount(double moderateCount) {
        this.moderateCount = moderateCount;
    }

    public double getNegativeCount() {
        return negativeCount;
    }

    public void setNegativeCount(double negativeCount) {
        this.negativeCount = negativeCount;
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
}
