/*
 * Runs the VIN lookup for VinResultActivity and keeps the state its buttons rely on. queryVinInfo
 * restarts a nucleus restartable that asks DataManager about mVin, caches the VinInfo and hands it
 * to the attached view. The view receives the match count first, then the first config or an empty
 * bean, or an error page when nothing came back. getCarModelInfo turns the current config into a
 * CarModelInfo for the import buttons, falling back to one built from the brand, series and model
 * set after VinErrorActivity.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.data.model.VinInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VinResultPresenter extends BasePresenter<VinResultActivity> {

    /**
     * Id of the restartable registered in onCreate; queryVinInfo starts it by this id.
     */
    private static int REQUEST_VIN = 1;

    @State String mVin;//输入的VIN码

    private VinInfo mVinInfo;//VIN码查询结果
    private VinInfo.CarModelConfigBean mCurCarModelConfigBean;//当前选中的结果
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    private CarModel mCarModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst delivers only the first item of each run, and only once a view is
        // attached, so a result that arrives while the activity is being recreated still reaches
        // the new one.
        restartableFirst(REQUEST_VIN,
                () -> DataManager.getInstance()
                        .queryByVin(mVin)
                        .doOnNext(vinInfo -> mVinInfo = vinInfo),
                (vinResultActivity, vinInfo) -> {
                    // A null result or a null list counts as 0 matches; an empty list gets a blank
                    // bean so the page still switches to content.
                    vinResultActivity.showResultWarning(vinInfo == null || vinInfo.mCarModelConfig == null ? 0 : vinInfo.mCarModelConfig.size());
                    if (vinInfo != null) {
                        vinResultActivity.showVinInfo(vinInfo.mCustomerID, vinInfo.mCarModelConfig == null || vinInfo.mCarModelConfig.size() == 0 ? new VinInfo.CarModelConfigBean() : vinInfo.mCarModelConfig.get(0));
                    } else {
                        vinResultActivity.showError(new ErrorThrowable(-1, "车架号暂未收录"));
                    }
                }, handleError());
    }

    public void queryVinInfo() {
        start(REQUEST_VIN);
    }

    public Observable<CarModelInfo> getCarModelInfo() {
        return DataManager.getInstance()
                .getCarModelInfo(mCurCarModelConfigBean == null ? 0 : mCurCarModelConfigBean.mCarModelId, null)
                .map(carModelInfo -> {
                    carModelInfo.mVin = mVin;
                    // The factory code comes from the current config; any error here or from the
                    // request is handled by the fallback below.
                    carModelInfo.mFactoryCode = mCurCarModelConfigBean.mFactoryCode;
                    return carModelInfo;
                })
                .onErrorResumeNext(throwable -> {
                    // The fallback keeps the VIN and copies whichever brand, series and model were
                    // set, leaving the rest unset, so the import flow continues with partial data.
                    CarModelInfo carModelInfo = new CarModelInfo();
                    carModelInfo.mVin = mVin;
                    if (mCarBrand != null) {
                        carModelInfo.mBrandID = mCarBrand.id;
                        carModelInfo.mBrandName = mCarBrand.text;
                    }
                    if (mCarSeries != null) {
                        carModelInfo.mSeriesID = mCarSeries.id;
                        carModelInfo.mSeriesName = mCarSeries.text;
                    }
                    if (mCarModel != null) {
                        carModelInfo.mCarModelID = mCarModel.id;
                        carModelInfo.mCarModeName = mCarModel.text;
                    }
                    return Observable.just(carModelInfo);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public VinInfo getVinInfo() {
        return mVinInfo;
    }

    public VinInfo.CarModelConfigBean getCurCarModelConfigBean() {
        return mCurCarModelConfigBean;
    }

    public void setCurCarModelConfigBean(VinInfo.CarModelConfigBean curCarModelConfigBean) {
        mCurCarModelConfigBean = curCarModelConfigBean;
    }

    public String getVin() {
        return mVin;
    }


    public void setVin(String vin) {
        mVin = vin;
    }

    /**
     * Called after VinErrorActivity returns, replacing the cached lookup result.
     */
    public void setVinInfo(VinInfo vinInfo) {
        this.mVinInfo = vinInfo;
    }

    public void setCarBrand(CarBrand carBrand) {
        this.mCarBrand = carBrand;
    }

    public void setCarSeries(CarSeries carSeries) {
        this.mCarSeries = carSeries;
    }

    public void setCarModel(CarModel carModel) {
        this.mCarModel = carModel;
    }
}
