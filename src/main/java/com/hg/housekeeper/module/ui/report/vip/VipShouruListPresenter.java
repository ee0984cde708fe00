/*
 * Serves an in-memory list instead of fetching one. getListData wraps a copy of datas in a
 * Response built with code 1 and an empty message, then emits it once. datas is marked @State, so
 * Icepick saves and restores it with the presenter, while actionType is not saved.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CusomerIncome;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class VipShouruListPresenter extends BaseListPresenter<CusomerIncome.Income, VipShouruFragment> {
    public int actionType;
    @State
    public List<CusomerIncome.Income> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<CusomerIncome.Income>>> getListData(int pageId) {
        Response<List<CusomerIncome.Income>> r = new Response<>(1, "");
        r.data = new ArrayList<>();
        // Emits a copy, so a later clear of datas does not alter the list already handed to the
        // view.
        r.data.addAll(datas);
        return Observable.just(r);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public List getDatas() {
        return datas;
    }

    public void setDatas(List datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }
}
