/*
 * Presenter for the return-visit detail screen; it only forwards onCreate, leaving requests to the
 * activity.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ReturnVisitDetailPresenter_hx extends BasePresenter<ReturnVisitDetailActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

}
