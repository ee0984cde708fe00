/*
 * Shows the VIN passed in through buildBundle, lets the user open the car pickers, and keeps the
 * brand, series and model from the CarTypeEvent they post. Submit needs a chosen model. It sends
 * the feedback, then loads that model's configurations, and finishes with the result on the main
 * thread. Only one submission runs at a time, and onDestroy cancels whichever one is still
 * running.
 */
package com.hg.housekeeper.module.ui.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.event.CarTypeEvent;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.data.model.VinInfo;
import com.hg.housekeeper.module.ui.customer.CarBrandListActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports a wrong VIN result: the user picks the right car (brand, series, model through the car
 * pickers), the choice is sent as feedback, and the model's base configurations are handed back
 * as the result: "data" (ArrayList of VinInfo.CarModelConfigBean, empty when none could be
 * loaded), "carBrand", "carSeries" and "carModel".
 */
public class VinErrorActivity extends BaseActivity {

    /**
     * buildBundle and getExtra share this key; if they used different keys the VIN would never
     * arrive.
     */
    private static final String KEY_VIN = "vin";

    private String mVin;
    /**
     * These three fields are set only by onCarTypeChosen, and any of them may be null. Submit
     * refuses to run while mCarModel is null.
     */
    private CarBrand mCarBrand;
    private CarSeries mCarSeries;
    private CarModel mCarModel;
    private TextView tvCarType;
    /**
     * The submission still in flight, kept so that a second tap or destroying the screen can
     * cancel it.
     */
    private Subscription mSubmit;

    public static Bundle buildBundle(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // This is null when the screen was started without buildBundle's bundle; the VIN then
        // shows as empty and goes to the feedback call as null.
        mVin = getIntent().getStringExtra(KEY_VIN);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.identify_title_vin_error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_error;
    }

    @Override
    protected void initView() {
        tvCarType = (TextView) findViewById(R.id.tvErrorCarType);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvErrorVin)).setText(mVin);
    }

    @Override
    protected void setListener() {
        // The pickers end by posting a CarTypeEvent, received below.
        ClickView(R.id.llErrorCarType)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CarBrandListActivity.class));

        ClickView(R.id.tvErrorSubmit)
                .subscribe(aVoid -> submit());
    }

    /** The car chosen in the pickers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarTypeChosen(CarTypeEvent event) {
        mCarBrand = event.mCarBrand;
        mCarSeries = event.mCarSeries;
        mCarModel = event.mCarMode;
        // The names are joined with no separator, e.g. brand "A", series "B" and model "C" show as
        // "ABC". A missing part adds nothing.
        tvCarType.setText(carName() + (mCarModel == null ? "" : mCarModel.text));
    }

    private String carName() {
        return (mCarBrand == null ? "" : mCarBrand.text) + (mCarSeries == null ? "" : mCarSeries.text);
    }

    /**
     * Sends the feedback, then loads the chosen model's configurations; a failing feedback keeps
     * the screen open with the error shown.
     */
    private void submit() {
        if (mCarModel == null) {
            ToastUtil.showToast(getString(R.string.identify_car_type_hint));
            return;
        }
        showLoadingDialog();
        // Cancelling the earlier chain keeps a double tap from setting the result and finishing
        // twice.
        if (mSubmit != null) {
            mSubmit.unsubscribe();
        }
        // The configuration load starts only after the feedback call succeeds. A failure of that
        // load becomes an empty list, so only a feedback error reaches showError.
        mSubmit = DataManager.getInstance()
                .feedbackVinError(mVin, mCarModel.id, mCarModel.text, carName())
                .flatMap(response -> DataManager.getInstance()
                        .getCarBaseConfig(mCarModel.id)
                        .onErrorReturn(throwable -> new ArrayList<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configs -> {
                    closeLoadingDialog();
                    // A null list is replaced by an empty one, so "data" is never null for the
                    // caller.
                    Intent data = new Intent()
                            .putExtra("data", configs == null ? new ArrayList<VinInfo.CarModelConfigBean>() : configs)
                            .putExtra("carBrand", mCarBrand)
                            .putExtra("carSeries", mCarSeries)
                            .putExtra("carModel", mCarModel);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }, this::showError);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops the chain, so its callback never sets a result or finishes an
        // activity that is already destroyed.
        if (mSubmit != null) {
            mSubmit.unsubscribe();
        }
        super.onDestroy();
    }
}
