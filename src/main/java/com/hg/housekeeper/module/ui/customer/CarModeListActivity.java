/*
 * Acts as the last step of the car picker: it lists the models of one series and reports the
 * chosen brand, series and model. CarSeriesListActivity opens it with a bundle from buildBundle.
 * getExtra copies the brand and series into the presenter, whose getListData loads models by
 * series id. Tapping a model posts a CarTypeEvent on the default EventBus, sets RESULT_OK and
 * finishes, which makes the series and brand screens finish in turn.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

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

@RequiresPresenter(CarModeListPresenter.class)
public class CarModeListActivity extends BaseListActivity<CarModel, CarModeListPresenter> {
    private static final String KEY_CAR_BRAND = "carBrand";
    private static final String KEY_CAR_SERIES = "carSeries";

    /**
     * Both values are Serializable extras, read back in getExtra under the same keys.
     */
    public static Bundle buildBundle(CarBrand carBrand, CarSeries carSeries) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CAR_BRAND, carBrand);
        bundle.putSerializable(KEY_CAR_SERIES, carSeries);
        return bundle;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // Search is seeded with the current series name. getCarSeries is non-null here only when
        // the series extra was supplied.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.customer_title_mode)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(view -> LaunchUtil.launchActivity(this, CustomerCarSearchActivity.class,
                        CustomerCarSearchActivity.buildBundle(getPresenter().getCarSeries().text), 1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        CarBrand carBrand = (CarBrand) getIntent().getSerializableExtra(KEY_CAR_BRAND);
        CarSeries carSeries = (CarSeries) getIntent().getSerializableExtra(KEY_CAR_SERIES);
        // Both are set only when a series is present, and the brand may still be null. The
        // presenter keeps them as saved state, so they survive recreation.
        if (carSeries != null) {
            getPresenter().setCarBrand(carBrand);
            getPresenter().setCarSeries(carSeries);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarModel> dataList) {
        return new CommonAdapter<CarModel>(this, R.layout.item_car_series, dataList) {
            @Override
            protected void convert(ViewHolder holder, final CarModel carMode, int position) {
                holder.setText(R.id.tvName, carMode.text);
                holder.getConvertView().setOnClickListener(v -> {
                    // Brand and series come from the presenter, not the intent, so after
                    // recreation these are the restored values.
                    CarTypeEvent carTypeEvent = new CarTypeEvent(getPresenter().getCarBrand(), getPresenter().getCarSeries(), carMode);
                    EventBus.getDefault().post(carTypeEvent);
                    // RESULT_OK tells the series screen that launched this one to finish as well.
                    setResult(Activity.RESULT_OK);
                    CarModeListActivity.this.finish();
                });
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Models arrive in one request keyed by series, and getListData ignores the page id.
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A car chosen from search ends the picker the same way: pass RESULT_OK back and finish.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            CarModeListActivity.this.finish();
        }
    }
}
