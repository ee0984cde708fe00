/*
 * Gson target for a list of potential projects to choose from: a total, plus data rows each with
 * an integer ID and ProjectType, and with price, GuiGe, name, Introduce and NameCode as strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectSelect extends BaseInfo {

    @SerializedName("total")
    public int mTotal;
    @SerializedName("data")
    public List<DataEntity> mListData;

    public class DataEntity extends BaseInfo {


        /**
         * ID is an int here, unlike the string ID in PotentialProjectDetail rows.
         */
        @SerializedName("ID")
        public int mID;
        @SerializedName("ProjectType")
        public int mProjectType;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("GuiGe")
        public String mGuiGe;
        @SerializedName("Name")
        public String mName;
        @SerializedName("Introduce")
        public String mIntroduce;

        @SerializedName("NameCode")
        public String mNameCode;
    }
}
