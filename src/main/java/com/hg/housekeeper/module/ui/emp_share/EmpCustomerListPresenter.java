/*
 * Supplies pages of customers to the base list and holds the keyword, sort type, sort order and
 * query type that the activity sets. Each page request sends the enum values as strings with a
 * fixed page size, then unwraps the paged response into a plain list.
 */
package com.hg.housekeeper.module.ui.emp_share;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.EMCustomer;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EmpCustomerListPresenter extends BaseListPresenter<EMCustomer, EmpCustomerListActivity> {
    /**
     * Starts as ASCENDING so that the activity's first setSort flips it to DESCENDING.
     */
    private EmpCustomerListActivity.SortOrder mSortOrder = EmpCustomerListActivity.SortOrder.ASCENDING;
    private EmpCustomerListActivity.SortType mSortType = EmpCustomerListActivity.SortType.TOTAL_AMOUNT;
    private EmpCustomerListActivity.QueryType mQueryType = EmpCustomerListActivity.QueryType.ALL;
    private String mKeyword = "";

    /**
     * Rows asked for per page.
     */
    private String pageSize = "10";

    @Override
    public Observable<Response<List<EMCustomer>>> getListData(int pageId) {
        // The current filter state is read when the request is built, so any setter called before
        // a refresh applies to that refresh.
        return DataManager.getInstance().getCustomerListByKey(mKeyword, mSortType.value, mSortOrder.value, mQueryType.value, pageSize, String.valueOf(pageId))
                .observeOn(Schedulers.io()).flatMap(dataListResponse -> {
                    // Builds a new response with the same code and message whose data is the flat
                    // item list copied from data.mDataList, the shape the base list expects.
                    Response<List<EMCustomer>> listResponse = new Response<>(dataListResponse.code, dataListResponse.msg);
                    listResponse.data = new ArrayList<>();
                    for (EMCustomer emCustomer : dataListResponse.data.mDataList) {
                        listResponse.data.add(emCustomer);
                    }
                    return Observable.just(listResponse);
                });
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setSortType(EmpCustomerListActivity.SortType sortType) {
        this.mSortType = sortType;
    }

    public void setSortOrder(EmpCustomerListActivity.SortOrder sortOrder) {
        this.mSortOrder = sortOrder;
    }

    public void setQueryType(EmpCustomerListActivity.QueryType queryType) {
        this.mQueryType = queryType;
    }

    public EmpCustomerListActivity.SortOrder getSortOrder() {
        return mSortOrder;
    }

    public EmpCustomerListActivity.SortType getSortType() {
        return mSortType;
    }

    public EmpCustomerListActivity.QueryType getQueryType() {
        return mQueryType;
    }
}
