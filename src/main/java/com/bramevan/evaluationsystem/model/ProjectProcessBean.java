/*
 * Gson model of one evaluation item: its project name, a total count and a maximum count, held as
 * boxed values reached through getters and setters.
 */
package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 评价项
 */

public class ProjectProcessBean extends BaseInfo
{

    @SerializedName("projectName")
    private String projectName;
    /**
     * Both counts are boxed Integers, so they are null when the JSON omits them, and unboxing a
     * null throws NullPointerException.
     */
    @SerializedName("totalCount")
    private Integer totalCount;
    @SerializedName("maxCount")
    private Integer maxCount;

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public Integer getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }

    public Integer getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount)
    {
        this.maxCount = maxCount;
    }
}
