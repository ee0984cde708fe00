/*
 * Income totals for one customer read from JSON: a total amount as text, integer counts, and two
 * detail lists whose items pair a name with a real amount.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CusomerIncome extends BaseInfo {
    @SerializedName("IncomeAmount")
    public String mIncomeAmount;
    @SerializedName("IncomeCardCount")
    public int mIncomeCardCount;
    @SerializedName("IncomeJCNum")
    public int mIncomeJCNum;
    @SerializedName("IncomeCZNum")
    public int mIncomeCZNum;
    /**
     * Both detail lists share the Income element type; items keep RealAmount as an unparsed
     * String.
     */
    @SerializedName("IncomeJCDetailed")
    public List<Income> IncomeJCDetailed;
    @SerializedName("IncomeCZDetailed")
    public List<Income> mIncomeCZDetailed;
    public static class Income {
        @SerializedName("RealAmount")
        public String mRealAmount;
        @SerializedName("Name")
        public String mName;
    }
}
