/*
 * Labels for dividend customer filters: each constant pairs a numeric code with its display text.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.support.annotation.StringRes;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

/**
 * 分红客户标签類型
 *
 */
public enum CustomerType {
    ALL(0, R.string.customer_type_all),
    COMMON(2, R.string.customer_type_common),
    GUDONG(1, R.string.customer_type_gudong);

    public int value;
    public String describe;

    CustomerType(int value, @StringRes int describeResId) {
        this.value = value;
        // The text is read from resources once, when the enum loads, so it will not follow a later
        // language change.
        describe = AppContext.getString(describeResId);
    }
}
