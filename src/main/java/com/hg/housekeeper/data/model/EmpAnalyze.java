/*
 * Gson model for an employee analysis, holding a ranking list of EmpRanking entries and a per-day
 * list of EmpDay values. Each list is parsed from its own JSON array.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class EmpAnalyze extends BaseInfo {

    /**
     * RankingList : [{"EmployeeID":1022,"EmployeeName":"员工三","TiChengAmount":353.00},{"EmployeeID":10,"EmployeeName":"员工一","TiChengAmount":11.00}]
     * DayList : [{"Time":"2018-05-24","MaoLi":7.000},{"Time":"2018-05-25","MaoLi":0.000},{"Time":"2018-05-26","MaoLi":0.000}]
     */

    @SerializedName("RankingList")
    public List<EmpRanking> mEmpRankingList;

    @SerializedName("DayList")
    public List<EmpDay> mEmpDayList;
}
