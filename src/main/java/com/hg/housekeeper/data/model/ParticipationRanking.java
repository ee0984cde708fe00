/*
 * Gson target for a ranking: a count and a list of RankingEntity rows, each holding an employee
 * name, an integer employee ID and an amount as a double.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ParticipationRanking extends BaseInfo {
    @SerializedName("Count")
    public int mCount;
    @SerializedName("RankingList")
    public List<RankingEntity> mRankingList;

    public class RankingEntity extends BaseInfo {
        @SerializedName("EmployeeName")
        public String mEmployeeName;
        @SerializedName("EmployeeID")
        public int mEmployeeID;

        @SerializedName("TiChengAmount")
        public double mTiChengAmount;
    }
}
