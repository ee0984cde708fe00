/*
 * Loads the store list for the drawer of EmpRankActivity. Request REQUEST_STORE, started from
 * initData, fetches stores from DataManager_evl and passes the response data to addStores.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.zt.baseapp.module.base.BasePresenter;

public class EmpRankPresenter extends BasePresenter<EmpRankActivity> {

    public final int REQUEST_STORE = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_STORE,
                () -> {
                    return DataManager_evl.getInstance().getTestStore();
                }
                , (deskPlaceSetActivity, listResponse) -> {
                    deskPlaceSetActivity.addStores(listResponse.data);
                });
    }
}
