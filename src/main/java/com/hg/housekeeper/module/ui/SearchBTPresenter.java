/*
 * Fetches the global params once a view is attached and keeps their print URL for the activity's
 * buy link; getBuyUrl returns null until that request succeeds.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class SearchBTPresenter extends BasePresenter<SearchBTActivity> {
    private String mBuyUrl;
    private static final int REQUEST_URL = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only registers the request under REQUEST_URL; it runs when onTakeView calls start, and
        // only its first result is used.
        restartableFirst(REQUEST_URL, () -> DataManager.getInstance().getGlobalParams(),
                (iPrintView, globalParams) -> {
                    mBuyUrl = globalParams.mPrintUrl;
                }, handleError());
    }

    @Override
    protected void onTakeView(SearchBTActivity searchBTActivity) {
        super.onTakeView(searchBTActivity);
        start(REQUEST_URL);
    }

    public String getBuyUrl() {
        return mBuyUrl;
    }
}
