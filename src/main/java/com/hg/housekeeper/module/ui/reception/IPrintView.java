/*
 * View contract through which a loaded order preview is handed to the screen.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.model.OrderPreviewInfo;
import com.zt.baseapp.module.base.AbstractBaseView;

public interface IPrintView extends AbstractBaseView {
    void showPreviewData(OrderPreviewInfo data);
}
