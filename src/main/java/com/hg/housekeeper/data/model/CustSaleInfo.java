/*
 * One sale with its amounts and its ShopListItem lines; with no @SerializedName, any Gson mapping
 * here uses the field names themselves as JSON keys.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CustSaleInfo extends BaseInfo {
    public String OrderId;
    public String GroupName;
    public double RealAmount;
    public String SaleTime;
    public String CardCode;
    public double TotalNum;
    public String CarCode;
    public double Total;
    public String Themileage;
    public String PayDetails;
    public List<ShopListItem> ShopList;
}
