/*
 * Presenter for the withdraw screen; it adds nothing to BasePresenter beyond calling the inherited
 * onCreate.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class WithdrawPresenter_hx extends BasePresenter<WithdrawActivity_hx> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
