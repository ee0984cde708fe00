/*
 * Gson model of one evaluation record: order code, employee name and head image, rating time,
 * table name, project, rating and rating text. The fields are private; Gson fills them through
 * reflection using the annotated keys, and other code reads and changes them only through the
 * plain getters and setters below, which do no checks or conversion.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EvaluationRecordBean extends BaseInfo
{

    @SerializedName("orderCode")
    private String orderCode;
    @SerializedName("employeeHead")
    private String employeeHead;
    @SerializedName("employeeName")
    private String employeeName;
    /**
     * Rating time is a long, so the JSON value must be a number; a missing key leaves it at 0.
     */
    @SerializedName("ratingTime")
    private long ratingTime;
    @SerializedName("tableName")
    private String tableName;
    @SerializedName("project")
    private String project;
    /**
     * Rating is kept as a String, so any numeric comparison requires the caller to parse it.
     */
    @SerializedName("rating")
    private String rating;
    @SerializedName("ratingContent")
    private String ratingContent;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getEmployeeHead() {
        return employeeHead;
    }

    public void setEmployeeHead(String employeeHead) {
        this.employeeHead = employeeHead;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public long getRatingTime() {
        return ratingTime;
    }

    public void setRatingTime(long ratingTime) {
        this.ratingTime = ratingTime;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }
}
