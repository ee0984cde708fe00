/*
 * In onCreate, registers a request for the current version's notes under one ID, with a callback
 * that passes response.data to the view's showVerInfo. requestData then starts that request by the
 * same ID.
 */
package com.hg.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.AppContext;

public class PersonalVerExplainPresenter extends BasePresenter<PersonalVerExplainActivity> {

    /**
     * Links the registration in onCreate to the start call in requestData; both must use the same
     * value.
     */
    private int REQUEST_VER_EXPLAIN = 1;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableReplayPro(REQUEST_VER_EXPLAIN,
                () -> DataManager.getInstance().getVersionInfo(AppContext.VERSION_NAME),
                (personalVerExplainActivity, response) -> personalVerExplainActivity.showVerInfo(response.data));
    }


    public void requestData() {
        start(REQUEST_VER_EXPLAIN);
    }
}
