/*
 * Loads stock pages for InventoryActivity, 10 items each, filtered by the current keyword. It
 * repacks each server response into a flat list response and keeps the page's summary in mOther.
 * handleData then hands the summary to the view, falling back to a zero summary when none arrived.
 * Icepick @State keeps the keyword across state restore.
 */
package com.hg.housekeeper.module.ui.inventory;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.InventoryList;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InventoryPresenter extends BaseListPresenter<InventoryList.Inventory, InventoryActivity> {

    @State
    private String keyword = "";
    private InventoryList.Other mOther;

    public InventoryPresenter() {
    }

    @Override
    public Observable<Response<List<InventoryList.Inventory>>> getListData(int pageId) {
        // Asks for 10 items of page pageId that match the keyword, then turns the nested response
        // into a list-only response that keeps code and msg.
        return DataManager.getInstance().getInventory(keyword, 10, pageId).flatMap(listResponse -> {
            Response<List<InventoryList.Inventory>> shopListResponse = new Response<>(listResponse.code, listResponse.msg);
            shopListResponse.data = new ArrayList<>();

            // The summary is dropped at the start of a new first-page load. A first page with no
            // data therefore ends in the zero summary, not the summary from an older search.
            if (pageId == 1) {
                mOther=null;
            }

            if (listResponse.data != null) {
                mOther = listResponse.data.mOther;

                for (InventoryList.Inventory inventory : listResponse.data.mShopList) {
                    // Each row carries the summary's hide-cost flag, so the adapter can mask costs
                    // without going back to the presenter.
                    inventory.mHideCost = listResponse.data.mOther.mHideCost;
                }

                shopListResponse.data.addAll(listResponse.data.mShopList);
            }
            return Observable.just(shopListResponse);
        });
    }


    @Override
    protected void handleData(InventoryActivity view,
                              Response<List<InventoryList.Inventory>> response) {
        // Zero defaults are stored as the strings "0.0". showTotalView trims the count to "0" and
        // formats the cost.
        if (mOther == null) {
            mOther = new InventoryList.Other();
            mOther.mCostTotal = String.valueOf(0.0);
            mOther.mNumTotal = String.valueOf(0.0);
            mOther.mHideCost = false;
        }
        view.showTotalView(mOther);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
