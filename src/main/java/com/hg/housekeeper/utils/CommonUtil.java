/*
 * Turns a possibly relative file path into a full URL.
 */
package com.hg.housekeeper.utils;

import android.text.TextUtils;

import com.hg.housekeeper.app.Constant;
import com.zt.baseapp.utils.RegexUtils;

public class CommonUtil {

    /**
     * Null or empty input returns an empty string, input that RegexUtils accepts as a URL is
     * returned unchanged, and anything else is prefixed with BASE_URL after its "WebAPI/" part is
     * removed.
     */
    public static String getRealFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }else if(!RegexUtils.isURL(url)){
            url = Constant.BASE_URL.replace("WebAPI/", "") + url;
        }
        return url;
    }
}
