/*
 * Presenter for the employee screen; its onCreate only defers to BasePresenter, so it adds no
 * behaviour.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AddEmployeePresenter extends BasePresenter<AddEmployeeActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
