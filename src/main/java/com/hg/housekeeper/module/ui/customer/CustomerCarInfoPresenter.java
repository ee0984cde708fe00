/*
 * Presenter for CustomerCarInfoFragment that adds nothing to BasePresenter.
 */
package com.hg.housekeeper.module.ui.customer;

import com.zt.baseapp.module.base.BasePresenter;

public class CustomerCarInfoPresenter extends BasePresenter<CustomerCarInfoFragment> {
}
