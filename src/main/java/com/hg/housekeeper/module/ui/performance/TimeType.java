package com.hg.housekeeper.module.ui.performance;

import android.support.annotation.StringRes;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

/**
 * value is the numeric code matched by getTimeType. title is resolved once, when the enum is first
 * initialised.
 */
public enum TimeType implements Serializable {

    MONTH(2, R.string.time_type_month),
    YEAR(3, R.string.time_type_year),
    LAST_MONTH(5, R.string.time_type_last_month);

    public int value;
    public String title;

    TimeType(int value, @StringRes int resId) {
        this.value = value;
        this.title = AppContext.getString(resId);
    }

    public static TimeType getTimeType(int value) {
        switch (value) {
            case 2:
                return MONTH;
            case 3:
                return YEAR;
            case 5:
                return LAST_MONTH;
            default:
                // Unknown codes fall back to MONTH, e.g. 4 gives MONTH.
                return MONTH;
        }
    }
}
