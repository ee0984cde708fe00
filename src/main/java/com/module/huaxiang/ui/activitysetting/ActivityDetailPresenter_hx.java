/*
 * Presenter for ActivityDetailActivity_hx that adds nothing to BasePresenter beyond forwarding
 * onCreate.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ActivityDetailPresenter_hx extends BasePresenter<ActivityDetailActivity_hx>{
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
