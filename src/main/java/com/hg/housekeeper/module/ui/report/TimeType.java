/*
 * Lists the report time ranges. Each one pairs the numeric value sent with report requests with a
 * display title.
 */
package com.hg.housekeeper.module.ui.report;

import android.support.annotation.StringRes;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

public enum TimeType implements Serializable {
    DAY(1, R.string.time_type_day), MONTH(2, R.string.time_type_month), YEAR(3, R.string.time_type_year), HISTORY(4, R.string.time_type_history);
    public int value;
    public String title;

    TimeType(int value, @StringRes int title) {
        this.value = value;
        // The title is resolved once, when the enum is first initialised, so AppContext must be
        // able to supply strings by then. Later changes to the strings are not picked up.
        this.title = AppContext.getString(title);
    }
}
