package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * Car model details looked up by VIN; mVin is set locally, since it has no serialized name.
 */
public class CarModelInfo extends BaseInfo {

  /**
   * VIN码
   */
  public String mVin;
  /**
   * FactoryCode : DFL7131AC5 CarModelID : 1597 CarModeName : GL8 2013款 2.4L 自动舒适型 Price : 0 SeriesID : 39 SeriesName
   * : 君威 BrandID : 6 BrandName : 别克 Engine : null Color : 黑色/米色 Emission : 4 IsMFCar : false
   */

  @SerializedName("FactoryCode") public String mFactoryCode;
  @SerializedName("CarModelID") public int mCarModelID;
  @SerializedName("CarModeName") public String mCarModeName;
  /**
   * Price and Emission are strings although the sample shows numbers; Gson reads JSON numbers into
   * them as text.
   */
  @SerializedName("Price") public String mPrice;
  @SerializedName("SeriesID") public int mSeriesID;
  @SerializedName("SeriesName") public String mSeriesName;
  @SerializedName("BrandID") public int mBrandID;
  @SerializedName("BrandName") public String mBrandName;
  @SerializedName("Engine") public String mEngine;
  @SerializedName("Color") public String mColor;
  @SerializedName("Emission") public String mEmission;
}
