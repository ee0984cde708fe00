/*
 * Presenter for the create-activity screen; it adds nothing beyond BasePresenter and only forwards
 * onCreate.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class CreateActivityPresenter_hx extends BasePresenter<CreateActivityActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
