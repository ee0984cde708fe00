/*
 * Gson model of a card amount, parsed as a double, together with a password string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerCardData extends BaseInfo {

    /**
     * Amount : 0.00
     */

    @SerializedName("Amount")
    public double mAmount;

    @SerializedName("Password")
    public String mPassword;
}
