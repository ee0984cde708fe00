/*
 * Presenter for QuestionnaireDetailActivity_hx with no logic of its own; the activity makes its
 * request directly.
 */
package com.module.huaxiang.ui.activityreport;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class QuestionnaireDetailPresenter_hx extends BasePresenter<QuestionnaireDetailActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
