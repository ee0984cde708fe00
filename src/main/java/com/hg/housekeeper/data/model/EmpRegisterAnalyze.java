/*
 * Gson model of a register analysis, holding an overall total, a statistics block and a list of
 * DataEntity rows.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class EmpRegisterAnalyze extends BaseInfo {

    /**
     * Code: 1
     * Msg: ok
     * total: 1
     * data: []
     * statistics: {"date":[],"money":[]}
     */

    @SerializedName("total")
    public int mTotal;

    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;

    @SerializedName("data")
    public List<DataEntity> listData;

    /**
     * Declared as an inner class. Its own total key maps to this row's mTotal, which is separate
     * from the outer mTotal.
     */
    public class DataEntity extends BaseInfo {

        @SerializedName("GroupID")
        public int mGroupID;

        @SerializedName("SignID")
        public int mSignID;

        @SerializedName("Name")
        public String mName;

        @SerializedName("RealName")
        public String mRealName;

        @SerializedName("Price")
        public String mPrice;

        @SerializedName("total")
        public int mTotal;
    }
}
