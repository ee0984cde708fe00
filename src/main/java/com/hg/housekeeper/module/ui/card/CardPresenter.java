package com.hg.housekeeper.module.ui.card;

import com.zt.baseapp.module.base.BasePresenter;

/**
 * Presenter bound to CardActivity that adds no behaviour of its own.
 */
public class CardPresenter extends BasePresenter<CardActivity> {
}
