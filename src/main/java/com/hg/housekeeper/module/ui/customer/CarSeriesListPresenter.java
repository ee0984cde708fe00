/*
 * Loads the series of one brand and checks whether a tapped series has models. getListData feeds
 * the base list. The REQUEST_MODEL restartable fetches models for mCarSeries and reports to the
 * activity only whether the result is empty.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class CarSeriesListPresenter extends BaseListPresenter<CarSeries, CarSeriesListActivity> {

    private static final int REQUEST_MODEL = 2;
    @State
    public int brandValue;
    /**
     * Not saved state. getCarModel sets it, and the activity reads it when navigating or posting
     * the event.
     */
    public CarSeries mCarSeries;

    @Override
    public Observable<Response<List<CarSeries>>> getListData(int pageId) {
        return DataManager.getInstance().getCarSeriesList(brandValue);
    }

    public void setBrandValue(int brandValue) {
        this.brandValue = brandValue;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first response. The factory reads mCarSeries when the
        // request starts, and errors go to the base handleError.
        restartableFirst(REQUEST_MODEL,
                () -> DataManager.getInstance().getCarModeList(mCarSeries == null ? 0 : mCarSeries.id),
                (carSeriesListActivity, listResponse) -> carSeriesListActivity.getCarModelSuccess(!listResponse.isListEmpty()), handleError());
    }

    public void getCarModel(CarSeries carSeries) {
        // mCarSeries must be set before start, because the factory above reads it at that moment.
        mCarSeries = carSeries;
        start(REQUEST_MODEL);
    }
}
