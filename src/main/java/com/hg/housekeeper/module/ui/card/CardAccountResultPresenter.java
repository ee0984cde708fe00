/*
 * Presenter for the result screen; it adds nothing to BasePresenter.
 */
package com.hg.housekeeper.module.ui.card;

import com.zt.baseapp.module.base.BasePresenter;

public class CardAccountResultPresenter extends BasePresenter<CardAccountResultActivity> {
}
