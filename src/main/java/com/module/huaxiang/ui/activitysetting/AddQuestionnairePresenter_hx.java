package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

/**
 * Presenter of the add-question screen; the screen makes its own request.
 */
public class AddQuestionnairePresenter_hx extends BasePresenter<AddQuestionnaireActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
