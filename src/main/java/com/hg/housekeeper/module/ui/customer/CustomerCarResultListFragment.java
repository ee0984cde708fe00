/*
 * One tab of car search results, brand, series or model, chosen by the SearchType argument.
 * getExtra copies that type and the keyword into the presenter. A SearchEvent changes the keyword
 * and refreshes the list. Rows are drawn by the runtime type of each BaseInfo. A brand row opens
 * CarSeriesListActivity. A series row asks the presenter whether the series has models, and
 * getCarModelSuccess then opens CarModeListActivity or finishes the selection. A model row posts a
 * CarTypeEvent and closes the activity with RESULT_OK.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.CarTypeEvent;
import com.hg.housekeeper.data.event.SearchEvent;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSearchResult;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CustomerCarResultListPresenter.class)
public class CustomerCarResultListFragment extends BaseListFragment<BaseInfo, CustomerCarResultListPresenter> {
    private static final String KEY_SEARCH_TYPE="searchType";
    private static final String KEY_WORD = "keyword";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is paired with unregister in onDestroy rather than on view teardown.
        // Pages kept by the ViewPager therefore still get search events.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the arguments getExtra expects: the SearchType as a Serializable and the keyword as a
     * String.
     */
    public static CustomerCarResultListFragment newInstance(SearchType searchType,String keyword) {
        CustomerCarResultListFragment fragment = new CustomerCarResultListFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(KEY_SEARCH_TYPE, searchType);
        bundle.putString(KEY_WORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Relies on the arguments set by newInstance; a fragment created another way would have
        // none.
        SearchType searchType = (SearchType) getArguments().getSerializable(KEY_SEARCH_TYPE);
        String keyword = getArguments().getString(KEY_WORD);
        getPresenter().setSearchType(searchType);
        getPresenter().setKeyword(keyword);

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent event) {
        getPresenter().setKeyword(event.data);
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return ((ViewStub) findViewById(R.id.listViewStub));
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BaseInfo> dataList) {
        // The history item layout is reused, with its delete icon hidden.
        return new CommonAdapter<BaseInfo>(getContext(), R.layout.item_car_history, dataList) {
            @Override
            protected void convert(ViewHolder holder, BaseInfo baseInfo, int position) {

                holder.getView(R.id.ivDelete).setVisibility(View.GONE);
                // Any BaseInfo that is none of the three bean types is shown with an empty name
                // and no click action.
                String name="";
                if (baseInfo instanceof CarSearchResult.BrandBean) {
                    CarSearchResult.BrandBean brandBean = ((CarSearchResult.BrandBean) baseInfo);
                    name = brandBean.mText;
                    holder.getConvertView().setOnClickListener(view -> {
                        // The brand id is text and is parsed at click time; a non-numeric id
                        // throws NumberFormatException then.
                        CarBrand carBrand=new CarBrand(Integer.parseInt(brandBean.mId),brandBean.mText);
                        // Started with request code 1. The hosting activity finishes on RESULT_OK,
                        // which closes the whole search flow.
                        LaunchUtil.launchActivity(
                                getContext(), CarSeriesListActivity.class,
                                CarSeriesListActivity.buildBundle(carBrand),
                                1);

                    });
                }else if (baseInfo instanceof CarSearchResult.SeriesBean) {

                    CarSearchResult.SeriesBean seriesBean = ((CarSearchResult.SeriesBean) baseInfo);
                    name=seriesBean.mSeriesName;
                    holder.getConvertView().setOnClickListener(view -> {
                        CarBrand carBrand = new CarBrand(Integer.parseInt(seriesBean.mBrandID), seriesBean.mBrandName);
                        CarSeries carSeries = new CarSeries(seriesBean.mSeriesID,seriesBean.mSeriesName);
                        // The check is asynchronous; the answer arrives in getCarModelSuccess.
                        getPresenter().getCarModel(carBrand,carSeries);
                    });
                }else if (baseInfo instanceof CarSearchResult.ModelBean) {

                    CarSearchResult.ModelBean modelBean =  ((CarSearchResult.ModelBean) baseInfo);
                    name = modelBean.mModelName;
                    holder.getConvertView().setOnClickListener(view -> {
                        CarBrand carBrand=new CarBrand(Integer.parseInt(modelBean.mBrandID),modelBean.mBrandName);
                        CarSeries carSeries=new CarSeries(modelBean.mSeriesID,modelBean.mSeriesName);
                        CarModel carModel=new CarModel(modelBean.mModelID,modelBean.mModelName);
                        // The event carries the full brand, series and model selection. setResult
                        // comes before finish so the caller receives RESULT_OK.
                        CarTypeEvent event=new CarTypeEvent(carBrand, carSeries, carModel);
                        EventBus.getDefault().post(event);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    });
                }
                holder.setText(R.id.tvName, name);
            }
        };
    }
    /**
     * Called by the presenter once the series' model list is known. hasModel is true when that
     * list is not empty.
     */
    public void getCarModelSuccess(CarBrand carBrand, CarSeries carSeries, boolean hasModel) {
        if (hasModel) {
            LaunchUtil.launchActivity(getContext(),
                    CarModeListActivity.class,
                    CarModeListActivity.buildBundle(carBrand, carSeries),
                    1);
        } else {
            // A series without models is still selected, with a placeholder model of id 0 and an
            // empty name.
            CarModel mCarModel = new CarModel(0, "");
            CarTypeEvent event=new CarTypeEvent(carBrand, carSeries, mCarModel);
            EventBus.getDefault().post(event);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stored in the arguments bundle through putSerializable.
     */
    public enum SearchType implements Serializable{
        BRAND,
        SERIES,
        MODEL;
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The brand tab allows pull-down refresh only. The series and model tabs use ALL.
        return getPresenter().getSearchType()==SearchType.BRAND?EnumLoadMethod.ONLY_PULL_DOWN:EnumLoadMethod.ALL;

    }
}
