/*
 * Drives the coupon search screen: it keeps a local history of searched keywords in a database
 * table, loads it into mHistoryKeys through a restartable request and tells the view to redraw,
 * and pages coupon results for the current mKeyword. setKeyword saves a keyword to history before
 * it is used, while setTempKeyword and searchInHistoryByIndex change the keyword without saving
 * it.
 */
package com.hg.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.data.model.CouponSearch;
import com.hg.housekeeper.data.model.CouponSearch_Table;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索优惠券
 */
public class CouponSearchPresenter extends BaseListPresenter<CouponDetail.CouponItem,CouponSearchActivity> {

    private static final int REQUEST_HISTORY = 1;
    /*存放本地历史记录*/
    public List<String> mHistoryKeys = new ArrayList<>();
    private int typeId = 0;
    /*搜索关键字*/
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // Registers the history request once; each later start(REQUEST_HISTORY) reruns this
        // factory, replacing mHistoryKeys with the fresh list before the view's
        // refreshLocalHistory reads it.
        restartableFirst(REQUEST_HISTORY, () -> getLocalHistory()
                .doOnNext(strings -> mHistoryKeys.clear())
                .doOnNext(strings -> mHistoryKeys.addAll(strings)), (courseSearchActivity, stringList) ->
        {
            courseSearchActivity.refreshLocalHistory();
        },handleError());
    }

    /**
     * 获取本地优惠券搜索记录
     * @return
     */
    public Observable<List<String>> getLocalHistory() {
        // Rows come newest first because id is sorted descending; the query runs while this method
        // builds the observable, and the keyword list is delivered on the main thread.
        return Observable.from(SQLite.select()
                .from(CouponSearch.class)
                .orderBy(CouponSearch_Table.id, false)
                .queryList())
                .map(customerSearch -> customerSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<List<CouponDetail.CouponItem>>> getListData(int pageNum)
    {
        // The first argument is passed as null, so only the current keyword and page shape the
        // request; the page's list is copied into a new Response with the same code and message.
        return DataManager.getInstance().getCouponSetList(null,mKeyword, pageNum, Constant.PAGE_SIZE).map(couponDataResponse ->
        {
            Response<List<CouponDetail.CouponItem>> response = new Response(couponDataResponse.code, couponDataResponse.msg);
            response.data = new ArrayList<>();
            response.data.addAll(couponDataResponse.data.list);
            return response;
        });
    }

    /**
     * 清空历史搜索记录
     */
    public void clearSearchHistory() {
        Delete.table(CouponSearch.class);
        showLocalHistory();
    }

    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword))
        {
            // Deleting any row with the same keyword first keeps one row per keyword before the
            // new one is saved.
            Delete.table(CouponSearch.class, CouponSearch_Table.mKeyword.is(keyword));
            CouponSearch search = new CouponSearch();
            search.mKeyword = keyword;
            search.save();
        }
        this.mKeyword = keyword;
    }

    /**
     * 设置临时关键字（不保存到历史记录）
     * @param keyword
     */
    public void setTempKeyword(String keyword)
    {
        this.mKeyword = keyword;
    }

    /**
     * 获取历史记录关键词搜索
     * @param index
     */
    public void searchInHistoryByIndex(int index) {
        // index counts from the newest entry, matching the order loaded into mHistoryKeys, and
        // must be below the list's size.
        mKeyword = mHistoryKeys.get(index);
        requestListData(true);
    }

    public String getKeyword(){
        return mKeyword;
    }

    //显示搜索历史
    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }
}
