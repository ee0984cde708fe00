/*
 * Supplies the store list for the store picker by returning the data manager's group-list request;
 * pageId is ignored, so every page request yields the same full list.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.List;

import rx.Observable;

public class LookUpStorePresenter extends BaseListPresenter_evl<ApplicationStore, LookUpStoreActivity> {
    @Override
    public Observable<Response<List<ApplicationStore>>> getListData(final int pageId) {
        return DataManager_evl.getInstance().getGroupList();
    }
}
