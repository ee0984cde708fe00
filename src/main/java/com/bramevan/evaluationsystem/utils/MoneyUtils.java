/*
 * Formats amounts for display: any magnitude of ten thousand or more becomes a whole count of
 * ten-thousands followed by "w+", and the second method adds a yuan sign.
 */
package com.bramevan.evaluationsystem.utils;

import com.zt.baseapp.utils.NumberUtils;

public class MoneyUtils {
    /**
     * 规则:大于等于10000显示万
     */
    public static String dealMoney(double temp) {
        // The int cast truncates toward zero, so 25000 gives "2w+" and -25000 gives "-2w+"; 9999.5
        // goes through priceFormat instead.
        String result = temp >= 10000 || temp <= -10000 ? (int) (temp / 10000) + "w+" : NumberUtils.priceFormat(temp);
        return result;
    }

    public static String toDoRMBsymbol(double money) {
        int tempInt;
        String result;
        if (money >= 10000 || money <= -10000) {
            // The absolute value lets the minus sign sit before the symbol: -35000 gives "-¥3w+".
            tempInt = (int) Math.abs(money / 10000);
            result = money >= 0 ? new StringBuffer("¥").append(tempInt).append("w+").toString() :
                    new StringBuffer("-¥").append(tempInt).append("w+").toString();
        } else {
            result = money >= 0 ? new StringBuffer("¥").append(NumberUtils.priceFormat(money)).toString() :
                    new StringBuffer("-¥").append(NumberUtils.priceFormat(Math.abs(money))).toString();
        }
        return result;
    }
}
