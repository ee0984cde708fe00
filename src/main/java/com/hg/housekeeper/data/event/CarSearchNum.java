/*
 * Event carrying the brand, series and model counts of a car search, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

/**
 * 车型选择数目
 */

public class CarSearchNum extends Event<CarSearchNum.SearchNum> {
    public CarSearchNum(SearchNum data) {
        super(data, "车型搜索");
    }

    /**
     * Wraps the three counts in a SearchNum before building the event.
     */
    public static CarSearchNum newInstance(int brandNum, int seriesNum, int modelNum) {
        return new CarSearchNum(new SearchNum(brandNum, seriesNum, modelNum));
    }

    /**
     * Mutable holder for the three counts; no range checks are made, so negative values are kept
     * as given.
     */
    public static class SearchNum {
        public int mBrandNum, mSeriesNum, mModelNum;

        public SearchNum(int brandNum, int seriesNum, int modelNum) {
            this.mBrandNum = brandNum;
            this.mSeriesNum = seriesNum;
            this.mModelNum = modelNum;
        }
    }
}
