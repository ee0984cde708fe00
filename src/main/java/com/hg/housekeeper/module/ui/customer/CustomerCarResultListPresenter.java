/*
 * Supplies each search tab's pages. Every page runs the full queryCar request for the keyword and
 * keeps only the list that matches searchType. Each response also posts a CarSearchNum event that
 * the activity uses for the tab counts. handleData flags a short last page through
 * showLoadMoreState. getCarModel checks whether a series has models and reports to the fragment's
 * getCarModelSuccess.
 */
package com.hg.housekeeper.module.ui.customer;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.event.CarSearchNum;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCarResultListPresenter extends BaseListPresenter<BaseInfo, CustomerCarResultListFragment> {
    private String keyword;
    private CustomerCarResultListFragment.SearchType searchType;
    private static final int REQUEST_MODEL=2;

    @Override
    public Observable<Response<List<BaseInfo>>> getListData(int pageId) {
        // Every tab sends the same query and discards the other two lists, so a keyword gives one
        // request per visible tab per page.
        return DataManager.getInstance().queryCar(keyword, Constant.PAGE_SIZE, pageId)
                .map(carSearchResultResponse -> {
                    Response<List<BaseInfo>> listResponse=new Response<>(carSearchResultResponse.code, carSearchResultResponse.msg);
                    listResponse.data=new ArrayList<>();
                    // searchType must already be set through setSearchType, which getExtra does,
                    // before the first load runs.
                    switch (searchType){
                        case BRAND:
                            listResponse.data.addAll(carSearchResultResponse.data.mBrand);
                            break;
                        case SERIES:
                            listResponse.data.addAll(carSearchResultResponse.data.mSeries);
                            break;
                        case MODEL:
                            listResponse.data.addAll(carSearchResultResponse.data.mCarModel);
                            break;
                    }
                    // The brand count is the size of the returned brand list, while the series and
                    // model counts use the totals from the server. The event is posted from the io
                    // thread, and the activity's MAIN thread mode subscriber handles it on the UI
                    // thread.
                    EventBus.getDefault().post(CarSearchNum.newInstance(carSearchResultResponse.data.mBrand.size(),
                            carSearchResultResponse.data.mSeriesTotal, carSearchResultResponse.data.mCarModelTotal));
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void handleData(CustomerCarResultListFragment view, Response<List<BaseInfo>> response) {
        super.handleData(view, response);
        // A total that is not a multiple of PAGE_SIZE means the last page was short. For example,
        // with a PAGE_SIZE of 20, 45 items leave 5, and state 1000 is shown. A total of exactly 40
        // gets no such state.
        if (mDataList.size()%Constant.PAGE_SIZE!=0){
            view.showLoadMoreState(1000, "");
        }
    }

    public void getCarModel(CarBrand carBrand, CarSeries carSeries) {
        // A null series queries id 0.
        add(DataManager.getInstance().getCarModeList(carSeries==null ? 0 : carSeries.id)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((customerCarResultListFragment, listResponse) -> {
                    // deliverFirst delivers the first response once the fragment is attached. An
                    // empty model list means the fragment finishes the selection without a model.
                    customerCarResultListFragment.getCarModelSuccess(carBrand, carSeries, !listResponse.isListEmpty());
                },handleError())));
    }

    public void setSearchType(CustomerCarResultListFragment.SearchType searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public CustomerCarResultListFragment.SearchType getSearchType() {
        return searchType;
    }
}
