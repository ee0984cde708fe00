/*
 * Pairs a customer with their car in one Gson response. The nested Column type models a single
 * custom field with its id, column id, name, input type and value.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerDetail extends BaseInfo {

    @SerializedName("Customer")
    public Customer mCustomer;

    @SerializedName("CustomerCar")
    public CustomerCar mCustomerCar;

    /**
     * Declared static, so Gson can build it without an enclosing CustomerDetail instance.
     */
    public static class Column extends BaseInfo{
        /**
         * ID : 125484
         * ColumnID : 21
         * ColumnName : 性别
         * Type : select
         * ColumnValue : 男
         */

        @SerializedName("ID")
        public int mID;

        @SerializedName("ColumnID")
        public int mColumnID;

        @SerializedName("ColumnName")
        public String mColumnName;

        @SerializedName("Type")
        public String mType;

        @SerializedName("ColumnValue")
        public String mColumnValue;

    }
}
