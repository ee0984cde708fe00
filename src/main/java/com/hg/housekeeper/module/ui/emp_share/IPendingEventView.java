/*
 * View contract for pending customer events: it receives either the customer event list to display
 * or the error to show instead.
 */
package com.hg.housekeeper.module.ui.emp_share;

import com.hg.housekeeper.data.model.PendingEventOfCustomer;
import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

public interface IPendingEventView extends AbstractBaseView{

    void setAdapter(List<PendingEventOfCustomer> list);

    void showErrorPage(ErrorThrowable e);
}
