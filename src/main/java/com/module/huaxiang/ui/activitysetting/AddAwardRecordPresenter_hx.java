package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

/**
 * Presenter of the prize record change screen; the screen makes its own request.
 */
public class AddAwardRecordPresenter_hx extends BasePresenter<ModifyAwardRecordActivity_hx> {

    /**
     * Bound to ModifyAwardRecordActivity_hx. It adds nothing to the base presenter.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
