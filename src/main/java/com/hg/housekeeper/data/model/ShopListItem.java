/*
 * A line of a shop listing. It holds the quantity, code, name, type code and prices, and turns the
 * type code into a Chinese label.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class ShopListItem extends BaseInfo {
    public double Num;

    public String ShopCode;
    public String ShopName;
    // 0:描述 1:服务项目 2:库存配件 3:附加项目
    public String TypeID;
    public double Price;
    public double OglPrice;
    public double Discount;
    public int IsPackage;


    /**
     * Codes "0" to "3" each map to a label, and any other code gives an empty string. A null
     * TypeID throws NullPointerException at the first equals call.
     */
    public String getTypeName() {
        return TypeID.equals("0") ? "描述" : (
                TypeID.equals("1") ? "服务项目" : (
                        TypeID.equals("2") ? "库存配件" : (
                                TypeID.equals("3") ? "附加项目" : "")));
    }
}
