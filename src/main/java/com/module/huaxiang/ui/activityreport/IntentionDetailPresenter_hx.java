/*
 * Presenter for IntentionDetailActivity_hx with no logic of its own; the activity loads its data
 * directly.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class IntentionDetailPresenter_hx extends BasePresenter<IntentionDetailActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
