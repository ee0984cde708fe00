/*
 * Holds the fields of a recognized driving licence as strings. It is filled either by Gson,
 * through the SerializedName keys, or from a JiazInfo recognition result. Along with the
 * recognized data it carries the image path and a start and end time. Two helpers format the data
 * for display: getBirtConvert gives an ISO-style birth date, and getLicenseText gives a labelled
 * multi-line summary.
 */
package com.hg.housekeeper.module.ui.identify.license;

import com.google.gson.annotations.SerializedName;
import com.ymjz.vo.JiazInfo;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;

public class LicenseBaseInfo extends BaseInfo implements Serializable {
  public String imagePath;
  public String startTime;
  public String endTime;

  /**
   * Gson reads these fields from capitalized JSON keys, for example "Name" into mName.
   * Serializable lets the object travel whole inside a Bundle.
   */
  @SerializedName("Name")
  public String mName; // 姓名
  @SerializedName("Num")
  public String mNum; // 证号
  @SerializedName("Sex")
  public String mSex; // 性别
  @SerializedName("Birt")
  public String mBirt; // 出生年月
  @SerializedName("Addr")
  public String mAddr; // 住址
  @SerializedName("Issue")
  public String mIssue; // 初次领证日期
  @SerializedName("ValidPeriod")
  public String mValidPeriod; // 有效起始时间至结束时间
  @SerializedName("Nation")
  public String mNation; // 国籍
  @SerializedName("DrivingType")
  public String mDrivingType; // 准驾车型
  @SerializedName("RegisterDate")
  public String mRegisterDate;

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getImagePath() {
    return imagePath;
  }

  /**
   * Reparses the birth date from the Chinese pattern into dashes. For example, "1990年05月12日"
   * becomes "1990-05-12". If the conversion throws, the raw string is returned unchanged.
   */
  public String getBirtConvert() {
    String birt;
    try {
      birt = TimeUtils.millis2String(
          TimeUtils.string2Millis(mBirt, "yyyy年MM月dd日"),
          "yyyy-MM-dd");
    } catch (Exception e) {
      birt = mBirt;
    }
    return birt;
  }

  public LicenseBaseInfo() {
  }

  /**
   * Copies each recognition field directly, with no validation, so any field the recognizer left
   * empty stays as the recognizer returned it. imagePath and the start and end times are not set
   * here.
   */
  public LicenseBaseInfo(JiazInfo jiazInfo) {
    LogUtil.d(jiazInfo.getIDText());
    mName = jiazInfo.getYMname();
    mNum = jiazInfo.getYMcardNo();
    mSex = jiazInfo.getYMsex();
    mBirt = jiazInfo.getYMbirthday();
    mAddr = jiazInfo.getYMaddress();
    mIssue = jiazInfo.getYMissuaedate();
    mValidPeriod = jiazInfo.getYMvalidperiod();
    mNation = jiazInfo.getYMnation();
    mDrivingType = jiazInfo.getYMdrivingType();
    mRegisterDate = jiazInfo.getYMregisterDate();
  }

  /**
   * Each field goes on its own line. A null field is appended as the text "null", as
   * StringBuffer.append does. The line labelled as the validity start date shows mRegisterDate.
   */
  public String getLicenseText() {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("证号：").append(mNum).append("\n");
    strBuf.append("姓名：").append(mName).append("\n");
    strBuf.append("性别：").append(mSex).append("\n");
    strBuf.append("国籍：").append(mNation).append("\n");
    strBuf.append("住址：").append(mAddr).append("\n");
    strBuf.append("出生日期：").append(mBirt).append("\n");
    strBuf.append("初次领证日期：").append(mIssue).append("\n");
    strBuf.append("准驾车型：").append(mDrivingType).append("\n");
    strBuf.append("有效起始日期：").append(mRegisterDate).append("\n");
    strBuf.append("有效期限：").append(mValidPeriod).append("\n");

    return strBuf.toString();
  }
}
