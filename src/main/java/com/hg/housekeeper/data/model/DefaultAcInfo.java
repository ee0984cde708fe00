/*
 * Gson model that links an account, by id and name, to an assortment, by id and name, as parsed
 * from JSON.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class DefaultAcInfo extends BaseInfo {

    /**
     * AccountId : 251
     * AccountName : 系统科目:借款利息
     * AssortmentId : 10066
     * AssortmentName : 车衣贴膜
     */

    @SerializedName("AccountId")
    public int mAccountId;

    @SerializedName("AccountName")
    public String mAccountName;

    @SerializedName("AssortmentId")
    public int mAssortmentId;

    @SerializedName("AssortmentName")
    public String mAssortmentName;
}
