/*
 * Serves list rows from memory instead of a request. getListData ignores pageId and emits a single
 * Response holding a copy of datas. VipKakouFragment fills datas through setDatas or by accessing
 * the field directly.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CusomerSpending;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class VipKakouListPresenter extends BaseListPresenter<CusomerSpending.SpendingData, VipKakouFragment> {
    /**
     * Icepick saves and restores the list with the presenter state.
     */
    @State
    public List<CusomerSpending.SpendingData> datas = new ArrayList<>();

    /**
     * 1 or 2, as assigned by VipKakouActivity; VipKakouFragment compares it with KakouEvent.mType.
     */
    public int actionType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<CusomerSpending.SpendingData>>> getListData(int pageId) {
        Response<List<CusomerSpending.SpendingData>> mResp = new Response<>(1, "");
        mResp.data = new ArrayList<>();
        // Emits a copy, so clearing or refilling datas later does not change a list the view
        // already received.
        mResp.data.addAll(datas);
        return Observable.just(mResp);
    }


    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public List<CusomerSpending.SpendingData> getDatas() {
        return datas;
    }

    public void setDatas(List<CusomerSpending.SpendingData> datas) {
        // Clears first, so the new entries replace the old ones instead of being appended.
        this.datas.clear();
        this.datas.addAll(datas);
    }
}
