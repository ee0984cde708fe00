/*
 * Data record of a withdrawal rule made of a model name, a numeric type and two double values;
 * toString quotes only the string fields.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class WithdrawSetting extends BaseInfo {
    public String id;
    public String model;
    public int type;
    public double value1;
    public double value2;

    @Override
    public String toString() {
        return "WithdrawSetting{" +
                "id='" + id + '\'' +
                ", model='" + model + '\'' +
                ", type=" + type +
                ", value1=" + value1 +
                ", value2=" + value2 +
                '}';
    }
}
