/*
 * Receives a car search response from Gson: total counts plus three lists of matches at the
 * series, brand and model levels, each element a nested bean. The field comment above shows the
 * expected JSON shape. Several ids appear in the JSON as quoted text or composite values, so the
 * beans declare those fields as String, and they need parsing before use as numbers.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CarSearchResult extends BaseInfo {

  /**
   * Series : [{"SeriesName":"骊威","SeriesID":1065,"BrandName":"日产","BrandID":4,"IDRank":5}] SeriesTotal : 1 Brand : [{"text":"日产",
   * "id":"4_5"},{"text":"卡骊安防","id":"1_5"},{"text":"长城","id":"8_5"},{"text":"长安商用","id":"26_5"},{"text":"道奇","id":"2_5"}]
   * CarModel : [{"ModelName":"尼桑骊威君翔","ModelID":6500,"BrandName":"日产","BrandID":"4","SeriesName":"骊威","SeriesID":1065,"IDRank":10},
   * {"ModelName":"尼桑骊威6座版阶梯型","ModelID":6501,"BrandName":"日产","BrandID":"4","SeriesName":"骊威","SeriesID":1065,"IDRank":10},
   * {"ModelName":"尼桑骊威6座版豪华型","ModelID":6502,"BrandName":"日产","BrandID":"4","SeriesName":"骊威","SeriesID":1065,"IDRank":10},
   * {"ModelName":"尼桑骊威8座版及时型","ModelID":6503,"BrandName":"日产","BrandID":"4","SeriesName":"骊威","SeriesID":1065,"IDRank":10},
   * {"ModelName":"尼桑骊威8座版豪华及时型","ModelID":6504,"BrandName":"日产","BrandID":"4","SeriesName":"骊威","SeriesID":1065,"IDRank":10}]
   * CarModelTotal : 36
   */

  @SerializedName("SeriesTotal") public int mSeriesTotal;
  /**
   * A server-side total that can exceed the size of mCarModel; the sample reports 36 but lists
   * five models.
   */
  @SerializedName("CarModelTotal") public int mCarModelTotal;
  @SerializedName("Series") public List<SeriesBean> mSeries;
  /**
   * Brand entries carry composite ids such as "4_5" rather than plain brand numbers.
   */
  @SerializedName("Brand") public List<BrandBean> mBrand;
  @SerializedName("CarModel") public List<ModelBean> mCarModel;

  /**
   * One series match, naming its brand by BrandName and BrandID.
   */
  public static class SeriesBean extends BaseInfo {
    /**
     * SeriesName : 骊威 SeriesID : 1065 BrandName : 日产 BrandID : 4 IDRank : 5
     */

    @SerializedName("SeriesName") public String mSeriesName;
    @SerializedName("SeriesID") public int mSeriesID;
    @SerializedName("BrandName") public String mBrandName;
    /**
     * Declared as String even though the series sample shows a bare number; Gson reads either a
     * bare number or a quoted one into a String field.
     */
    @SerializedName("BrandID") public String mBrandID;
    @SerializedName("IDRank") public int mIDRank;
  }

  public static class BrandBean extends BaseInfo {
    /**
     * text : 日产 id : 4_5
     */

    @SerializedName("text") public String mText;
    /**
     * Holds composite values such as "4_5", which an int field could not take.
     */
    @SerializedName("id") public String mId;
  }

  /**
   * One model match, naming both its brand and its series.
   */
  public static class ModelBean extends BaseInfo {
    /**
     * ModelName : 尼桑骊威君翔 ModelID : 6500 BrandName : 日产 BrandID : 4 SeriesName : 骊威 SeriesID : 1065 IDRank : 10
     */

    @SerializedName("ModelName") public String mModelName;
    @SerializedName("ModelID") public int mModelID;
    @SerializedName("BrandName") public String mBrandName;
    /**
     * Quoted in the sample ("4"), hence a String, while ModelID and SeriesID are ints.
     */
    @SerializedName("BrandID") public String mBrandID;
    @SerializedName("SeriesName") public String mSeriesName;
    @SerializedName("SeriesID") public int mSeriesID;
    @SerializedName("IDRank") public int mIDRank;
  }
}
