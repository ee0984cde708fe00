/*
 * Maps a JSON reply with a top-level status string and one Result object. Result holds a formatted
 * address, business and cityCode values, a Location with lng and lat, and an AddressComponent with
 * province, city, district, street and street_number parts.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GeographyInfo extends BaseInfo{

    @SerializedName("status")
    public String status;
    @SerializedName("result")
    public Result result;

    /**
     * Result, Location and AddressComponent are inner (non-static) classes, so code that builds
     * one by hand needs an enclosing GeographyInfo, as in outer.new Result().
     */
    public class Result extends BaseInfo{
        @SerializedName("formatted_address")
        public String formatted_address;

        @SerializedName("business")
        public String business;

        /**
         * cityCode is an int, so the JSON must carry a number here, and a missing key leaves 0.
         */
        @SerializedName("cityCode")
        public int cityCode;

        @SerializedName("location")
        public Location location;

        @SerializedName("addressComponent")
        public AddressComponent addressComponent;
    }

    public class Location extends BaseInfo{
        /**
         * Coordinates are kept as strings, so callers must parse them before doing any arithmetic.
         */
        @SerializedName("lng")
        public String lng;

        @SerializedName("lat")
        public String lat;
    }

    public class AddressComponent extends BaseInfo{
        @SerializedName("city")
        public String city;

        @SerializedName("direction")
        public String direction;

        @SerializedName("distance")
        public String distance;

        @SerializedName("district")
        public String district;

        @SerializedName("province")
        public String province;

        @SerializedName("street")
        public String street;

        @SerializedName("street_number")
        public String street_number;
    }
}
