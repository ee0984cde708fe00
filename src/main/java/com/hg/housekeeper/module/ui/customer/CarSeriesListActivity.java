/*
 * Acts as the middle step of the car picker: it shows the chosen brand's name and lists that
 * brand's series. getExtra reads the brand passed by CarBrandListActivity and hands its id to the
 * presenter, which loads the series. Tapping a series asks the presenter whether that series has
 * models. getCarModelSuccess then either opens CarModeListActivity or, when there are no models,
 * completes the pick here with an empty model. A RESULT_OK from any screen opened here closes this
 * one too.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.CarTypeEvent;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CarSeriesListPresenter.class)
public class CarSeriesListActivity extends BaseListActivity<CarSeries, CarSeriesListPresenter> {
    /**
     * Extra key written by buildBundle and read by getExtra.
     */
    private static final String KEY_CAR_BRAND = "mCarBrand";
    private TextView tvName;
    private CarBrand mCarBrand;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // Search is seeded with the brand name, so mCarBrand must already be set.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.customer_title_series)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(view -> LaunchUtil.launchActivity(this, CustomerCarSearchActivity.class,
                        CustomerCarSearchActivity.buildBundle(mCarBrand.text), 1));
    }

    public static Bundle buildBundle(CarBrand carBrand) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CAR_BRAND, carBrand);
        return bundle;
    }

    @Override
    public void getExtra() {
        mCarBrand = (CarBrand) getIntent().getSerializableExtra(KEY_CAR_BRAND);
        if (mCarBrand != null) {
            // Without a brand, the presenter keeps its current brandValue, which is 0 on first
            // creation.
            getPresenter().setBrandValue(mCarBrand.id);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_series;
    }

    @Override
    protected void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
    }

    @Override
    protected void initData() {
        // Requires the brand extra, since mCarBrand is dereferenced without a check.
        tvName.setText(mCarBrand.text);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarSeries> dataList) {
        return new CommonAdapter<CarSeries>(this, R.layout.item_car_series, dataList) {
            @Override
            protected void convert(ViewHolder holder, final CarSeries carSeries, int position) {
                holder.setText(R.id.tvName, carSeries.text);
                holder.getConvertView().setOnClickListener(v -> {
                    // Does not navigate directly; the answer comes back through getCarModelSuccess
                    // once the model request completes.
                    getPresenter().getCarModel(carSeries);
                });
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            CarSeriesListActivity.this.finish();
        }
    }

    public void getCarModelSuccess(boolean hasCarModel) {
        if (hasCarModel) {
            // The series the presenter just queried is forwarded along with the brand, using
            // request code 1, so a later RESULT_OK returns here.
            LaunchUtil.launchActivity(this, CarModeListActivity.class, CarModeListActivity.buildBundle(mCarBrand, getPresenter().mCarSeries), 1);
        } else {
            // A series with no models still ends the pick. A placeholder model with id 0 and empty
            // text goes in the event, and RESULT_OK also closes the brand list.
            CarModel carMode = new CarModel(0, "");
            CarTypeEvent carTypeEvent = new CarTypeEvent(mCarBrand, getPresenter().mCarSeries, carMode);
            EventBus.getDefault().post(carTypeEvent);
            setResult(Activity.RESULT_OK);
            CarSeriesListActivity.this.finish();
        }
    }
}
