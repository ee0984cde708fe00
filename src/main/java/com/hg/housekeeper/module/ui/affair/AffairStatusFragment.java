/*
 * Abstract base that combines the shared list fragment with IRefreshView for affair status lists.
 */
package com.hg.housekeeper.module.ui.affair;

import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.BaseListPresenter;

public abstract class AffairStatusFragment<D, P extends BaseListPresenter> extends BaseListFragment<D, P> implements IRefreshView {
}
