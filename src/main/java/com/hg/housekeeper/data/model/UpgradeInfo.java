/*
 * Parses app upgrade data and derives three things from it. isNeedUpgrade decides whether the
 * server version is newer than the installed one. getAppInfo builds an HTML snippet describing the
 * update. getAppSize gives the package size in MB, and getAppInfo calls it so the size can be
 * shown next to mVer and mAppInfo.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.ConvertUtils;
import com.zt.baseapp.utils.NumberUtils;

public class UpgradeInfo extends BaseInfo {
    @SerializedName(value = "Ver")
    public String mVer;//APP版本号

    @SerializedName(value = "VerID")
    public int mVerID;

    @SerializedName(value = "AppSize")
    public long mAppSize;//APP大小

    @SerializedName(value = "AppName")
    public String mAppName;//APP名称

    @SerializedName(value = "AppUrl")
    public String mAppUrl;//APP下载路径

    @SerializedName(value = "CreateTime")
    public String mCreateTime;//创建时间

    @SerializedName(value = "AppInfo")
    public String mAppInfo;//升级信息

    @SerializedName(value = "Ignore")
    public boolean mIgnore;//是否忽略

    /**
     * Removes the dots from both version names and pads any result shorter than three digits with
     * a single 0. It then parses both as ints and checks whether the server number is larger. For
     * example, installed 1.2 becomes 120 and server 1.10 becomes 110, so the result is false.
     */
    public boolean isNeedUpgrade() {
        boolean needUpgrade = false;
        try {
            // Only the installed name is trimmed. Padding adds just one 0, so a one-digit name
            // such as 1 becomes 10, not 100.
            String curVer = AppUtils.getAppInfo(AppContext.getContext()).getVersionName().replaceAll("\\.", "").trim();
            if(curVer.length() < 3) {
                curVer += "0".trim();
            }
            int curVerCode = Integer.parseInt(curVer);

            String newVer = mVer.replaceAll("\\.", "");
            if(newVer.length() < 3) {
                newVer += "0".trim();
            }
            int newVerCode = Integer.parseInt(newVer);

            needUpgrade = (newVerCode > curVerCode) ? true : false;
        } catch (Exception e) {}
        return needUpgrade;
    }

    /**
     * mVer and mAppInfo are joined into the HTML as they are, so a null field shows up as the text
     * null.
     */
    public String getAppInfo() {
        String content = "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">最新版本</span></strong><span style=\"line-height:1;font-size:9px;\">：" + mVer + "</span> \n" + "</p>\n" +
                "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">新版本大小</span></strong><span style=\"line-height:1;font-size:9px;\">：</span><span style=\"line-height:1;\"></span><span style=\"line-height:1;font-size:9px;\">" + getAppSize() + "MB</span> \n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">更新内容</span></strong><span style=\"line-height:1;font-size:9px;\">：</span> \n" +
                "</p>\n" +
                "<p>\n" +
                "\t<span style=\"line-height:1;font-size:9px;\">" + mAppInfo + "</span> \n" +
                "</p>";
        return content;
    }

    public String getAppSize() {
        String result = null;
        try {
            // Converts bytes to MB with ConvertUtils and keeps two decimals with
            // NumberUtils.keepPrecision. If that throws, the fallback returns the raw byte count
            // as text, which getAppInfo then still labels MB.
            result = String.valueOf(NumberUtils.keepPrecision(ConvertUtils.byte2MemorySize(mAppSize, ConstUtils.MemoryUnit.MB), 2));
        } catch (Exception e) {
            result = String.valueOf(mAppSize);
        }
        return result;
    }
}
