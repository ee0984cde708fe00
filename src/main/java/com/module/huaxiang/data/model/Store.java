/*
 * Data record of one merchant store, with its address, phone, remarks and dates as strings.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Store extends BaseInfo {

    public String id;
    public String merchantId;
    public String storeName;
    public String storeAddress;
    public String storeMobile;
    public String remarks;
    public String createDate;
    public String updateDate;
}
