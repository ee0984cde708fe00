/*
 * Holds the brand and series picked on the earlier screens and loads the models of that series for
 * CarModeListActivity.
 */
package com.hg.housekeeper.module.ui.customer;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CarModeListPresenter extends BaseListPresenter<CarModel,CarModeListActivity> {

    @State
    private CarBrand mCarBrand;

    @State
    private CarSeries mCarSeries;

    @Override
    public Observable<Response<List<CarModel>>> getListData(int pageId) {
        // pageId is ignored because the whole list comes in one call. When no series is set, id 0
        // is requested.
        return DataManager.getInstance().getCarModeList(mCarSeries!=null?mCarSeries.id:0);
    }

    public void setCarSeries(CarSeries carSeries) {
        mCarSeries = carSeries;
    }

    public void setCarBrand(CarBrand carBrand) {
        mCarBrand = carBrand;
    }

    public CarSeries getCarSeries() {
        return mCarSeries;
    }

    public CarBrand getCarBrand() {
        return mCarBrand;
    }
}
