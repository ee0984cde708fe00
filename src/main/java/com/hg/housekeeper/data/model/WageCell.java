/*
 * Display row for wages, built in code with a title, a formatted amount and a performance string.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.NumberUtils;

public class WageCell extends BaseInfo {

    public String mTitle;
    public String mTiCheng;
    public String mPerformance;

    public WageCell(String title, double tiCheng, String performance) {
        this.mTitle = title;
        // Formatted once here by NumberUtils.priceFormat; the cell keeps only the text.
        this.mTiCheng = NumberUtils.priceFormat(tiCheng);
        this.mPerformance = performance;
    }
}
