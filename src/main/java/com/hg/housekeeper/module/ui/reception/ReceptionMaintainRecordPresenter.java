/*
 * Presenter for the record pager screen, adding nothing to BasePresenter.
 */
package com.hg.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

public class ReceptionMaintainRecordPresenter extends BasePresenter<ReceptionMaintainRecordActivity> {
}
