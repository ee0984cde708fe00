/*
 * Groups a color, a float value and a text label. The constructor boxes its primitive arguments
 * into the Integer and Float fields.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class BiliEntity extends BaseInfo {
    public Integer color;
    public Float value;
    public String label;

    public BiliEntity(int color, float value, String label) {
        this.color = color;
        this.value = value;
        this.label = label;
    }
}
