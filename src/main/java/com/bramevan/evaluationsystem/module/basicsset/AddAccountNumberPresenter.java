/*
 * Presenter for the account-number screen; it adds nothing to BasePresenter.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import com.zt.baseapp.module.base.BasePresenter;

public class AddAccountNumberPresenter extends BasePresenter<AddAccountNumberActivity> {
}
