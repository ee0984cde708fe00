/*
 * View callbacks for showing visit type content, a store picker built from a list of types, and an
 * error page for a failed load.
 */
package com.hg.housekeeper.module.ui.affair;

import com.hg.housekeeper.data.model.VisitType;
import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

public interface IShowTypeView extends AbstractBaseView {
    void showContentData(VisitType visitType);
    void showStoresDialog(List<VisitType> storeList);
    void showErrorPage(ErrorThrowable error);
}
