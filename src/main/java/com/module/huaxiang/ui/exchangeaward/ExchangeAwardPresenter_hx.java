/*
 * Presenter bound to ExchangeAwardActivity_hx that only forwards onCreate to BasePresenter.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class ExchangeAwardPresenter_hx extends BasePresenter<ExchangeAwardActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
