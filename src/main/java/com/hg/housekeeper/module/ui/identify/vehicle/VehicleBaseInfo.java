/*
 * Holds one recognized vehicle registration record as ten text fields plus an image path. It is
 * filled either by Gson from JSON keyed by the SerializedName values, or by copying an OCR engine
 * VehicleInfo in the constructor. Callers set the image path separately. They then read the fields
 * as labeled multi-line text, or read the two dates reformatted from yyyyMMdd to yyyy-MM-dd.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import com.google.gson.annotations.SerializedName;
import com.ym.vehicle.vo.VehicleInfo;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class VehicleBaseInfo extends BaseInfo {
    /**
     * 图片路径
     */
    private String imagePath;
    /**
     * 所有人
     */
    @SerializedName("Name")
    public String mName;
    /**
     * 号牌号码
     */
    @SerializedName("CardNo")
    public String mCardNo;
    /**
     * 住址
     */
    @SerializedName("Addr")
    public String mAddr;
    /**
     * 发证日期
     */
    @SerializedName("IssueDate")
    public String mIssueDate;
    /**
     * 车辆类型
     */
    @SerializedName("VehicleType")
    public String mVehicleType;

    /**
     * 使用性质
     */
    @SerializedName("UseCharacte")
    public String mUseCharacte;
    /**
     * 品牌型号
     */
    @SerializedName("Model")
    public String mModel;
    /**
     * 车辆识别代号
     */
    @SerializedName("Vin")
    public String mVin;
    /**
     * 发动机号码
     */
    @SerializedName("EnginePN")
    public String mEnginePN;
    /**
     * 注册日期
     */
    @SerializedName("RegisterDate")
    public String mRegisterDate;

    /**
     * Emits ten label-value lines in a fixed order, each ending in a newline, so the text always
     * ends with one. A null field is appended as the literal text null.
     */
    public String getVehicleText() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("号牌号码：").append(mCardNo).append("\n");
        strBuf.append("车辆类型：").append(mVehicleType).append("\n");
        strBuf.append("所有人：").append(mName).append("\n");
        strBuf.append("住址：").append(mAddr).append("\n");
        strBuf.append("使用性质：").append(mUseCharacte).append("\n");
        strBuf.append("品牌型号：").append(mModel).append("\n");
        strBuf.append("车辆识别代码：").append(mVin).append("\n");
        strBuf.append("发动机号码：").append(mEnginePN).append("\n");
        strBuf.append("注册日期：").append(mRegisterDate).append("\n");
        strBuf.append("发证日期：").append(mIssueDate).append("\n");
        return strBuf.toString();
    }
    public String getRegisterDateConvert() {
        String s;
        try {
             // Parses eight-digit yyyyMMdd text to milliseconds and formats it back with hyphens.
             // If either step throws, the stored text is returned as it is.
             s = TimeUtils.millis2String(TimeUtils.string2Millis(mRegisterDate, "yyyyMMdd"), "yyyy-MM-dd");
        }catch (Exception e){
              s = mRegisterDate;
        }

        return s;
    }

    public String getIssueDate() {
        String s;
        try {
            // Unlike a plain getter, returns the issue date reformatted the same way, with the
            // same fallback to the raw text.
            s = TimeUtils.millis2String(TimeUtils.string2Millis(mIssueDate, "yyyyMMdd"), "yyyy-MM-dd");
        }catch (Exception e){
            s = mIssueDate;
        }
        return s;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Copies ten fields from the engine result but leaves the image path null, so callers set it
     * afterwards. A null argument throws at the first getter.
     */
    public VehicleBaseInfo(VehicleInfo vehicleInfo){
        mName =vehicleInfo.getName();/**< 所有人 */
        mCardNo=vehicleInfo.getCardNo();/**< 号牌号码 */
        mAddr =vehicleInfo.getAddress();/**< 住址 */
        mIssueDate=vehicleInfo.getIssuaedate();/**< 发证日期 */
        mVehicleType=vehicleInfo.getVechieleType(); /**< 车辆类型 */
        mUseCharacte=vehicleInfo.getUseCharace();/**< 使用性质 */
        mModel =vehicleInfo.getModel();/**< 品牌型号 */
        mVin =vehicleInfo.getVin();/**< 车辆识别代号 */
        mEnginePN =vehicleInfo.getEngine_pn();/**< 发动机号码 */
        mRegisterDate=vehicleInfo.getRegisterdate();/**< 注册日期 */
    }
}
