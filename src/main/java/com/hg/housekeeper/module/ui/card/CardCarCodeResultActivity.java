package com.hg.housekeeper.module.ui.card;

import android.view.View;

import com.hg.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;

/**
 * Scan result screen used from the card form, with the quick-bill button hidden.
 */
public class CardCarCodeResultActivity extends CarCodeResultActivity {
    @Override
    protected void initView() {
        super.initView();
        btnQuickBill.setVisibility(View.GONE);
    }
}
