/*
 * Holds the order's pay info for the amount-editing screen, pushes it to the view each time a view
 * attaches, and caps card payment input at the smaller of two amounts on that info.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.model.OrderPayInfo;
import com.zt.baseapp.module.base.BasePresenter;

public class ReceptionEditAmountPresenter extends BasePresenter<ReceptionEditAmountActivity> {

    private OrderPayInfo mOrderPayInfo;

    @Override
    public void takeView(ReceptionEditAmountActivity receptionEditAmountActivity) {
        super.takeView(receptionEditAmountActivity);
        // Runs on every view attach, so setOrderPayInfo must be called first; otherwise
        // showPayInfo receives null.
        receptionEditAmountActivity.showPayInfo(mOrderPayInfo);
    }

    public OrderPayInfo getOrderPayInfo() {
        return mOrderPayInfo;
    }

    public void setOrderPayInfo(OrderPayInfo orderPayInfo) {
        mOrderPayInfo = orderPayInfo;
    }

    /**
     * Returns the smaller of mAmount and mTotalAmoun; for example, 120 and 80 give 80. It throws
     * if no pay info was set.
     */
    public double getMaxCardPayInput() {
        return mOrderPayInfo.mAmount > mOrderPayInfo.mTotalAmoun ?
                mOrderPayInfo.mTotalAmoun : mOrderPayInfo.mAmount;
    }
}
