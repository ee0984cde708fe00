/*
 * Presenter for the car search result screen. It holds the current search keyword. When the view
 * asks, it loads port permission data from DataManager and passes the mIsNewCarTypeDB flag to the
 * view's showContent.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class CustomerCarResultPresenter extends BasePresenter<CustomerCarResultActivity> {
    private static final int REQUEST_PORT_PERMISSION = 1;

    private String keyword; //搜索关键字

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered with Nucleus restartableFirst, so nothing runs until
        // start(REQUEST_PORT_PERMISSION) is called. Only the first emitted result reaches the
        // view, and failures go to handleError.
        restartableFirst(REQUEST_PORT_PERMISSION, () -> DataManager.getInstance().getPortPermission(),
                (view, portPermission) -> {
                    view.showContent(portPermission.mIsNewCarTypeDB);
                },
                handleError());
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void requestPortPermission() {
        start(REQUEST_PORT_PERMISSION);
    }
}
