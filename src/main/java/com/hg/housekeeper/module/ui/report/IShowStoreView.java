/*
 * View contract for the store-based report presenters: show one store's content, show an error
 * page, or offer a list of stores to pick from.
 */
package com.hg.housekeeper.module.ui.report;

import com.hg.housekeeper.data.model.Stores;
import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

public interface IShowStoreView extends AbstractBaseView {
    void showContentData(Stores store);

    void showErrorPage(ErrorThrowable errorThrowable);

    void showStoresDialog(List<Stores> stores);
}
