/*
 * Supplies the pending-order list for the screen, filtered by the stored keyword, and passes bill
 * loading and lock checks through to the data layer and ReceptionManager.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.PendingOrder;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.List;

import rx.Observable;

public class ReceptionPendingOrderPresenter extends BaseListPresenter<PendingOrder, ReceptionPendingOrderActivity> {

    private String mKeyword = "";

    @Override
    public Observable<Response<List<PendingOrder>>> getListData(int startIndex) {
        // startIndex is ignored and 0 is always requested, so every call fetches the list from the
        // start.
        return DataManager.getInstance().getPendingOrderList(0, mKeyword);
    }

    public Observable<BillInfo> getBillInfo(String orderId) {
        return ReceptionManager.getInstance().getOrderRecord(orderId);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public Observable<Response> judgeOrderIsLocking(String orderId) {
        return DataManager.getInstance().judgeOrderIsLocking(orderId);
    }
}
