/*
 * Holds a chosen car brand, series and model; it extends BaseInfo, not Event, and has no event
 * label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.BaseInfo;

/**
 * 车型 更新车型
 */

public class CarTypeEvent extends BaseInfo {
    public CarBrand mCarBrand;//品牌
    public CarSeries mCarSeries;//车系
    public CarModel mCarMode;//车型

    /**
     * No null checks are made, so any of the three may be null and is stored as given.
     */
    public CarTypeEvent(CarBrand carBrand, CarSeries carSeries, CarModel carMode) {
        this.mCarMode = carMode;
        this.mCarBrand = carBrand;
        this.mCarSeries = carSeries;
    }
}
