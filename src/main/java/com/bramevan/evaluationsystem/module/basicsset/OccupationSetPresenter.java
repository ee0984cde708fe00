/*
 * Keeps the occupation screen's filter values, state and groupId, and supplies its data. In
 * onCreate it registers REQUEST_STORE, which fetches the group list and passes it to the
 * activity's addStores. getListData builds a fixed list of six occupations locally, each with id
 * 0, wraps it in a Response and emits it once. It ignores pageId, state and groupId, so changing a
 * filter and refreshing returns the same six rows.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.OccupationInfo;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OccupationSetPresenter extends BaseListPresenter_evl<OccupationInfo, OccupationSetActivity> {
    /**
     * Public because the activity starts this request itself in initData.
     */
    public final int REQUEST_STORE = 1;
    /**
     * The default matches the status button the activity highlights at startup.
     */
    private EnumOccupationState state = EnumOccupationState.beingUsed;
    /**
     * Stays "0" until a store is tapped. After that it holds the tapped button's tag, which is ""
     * for the all-stores entry.
     */
    private String groupId = "0";

    public EnumOccupationState getState() {
        return state;
    }

    public void setState(EnumOccupationState state) {
        this.state = state;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //请求门店
        restartableFirstPro(REQUEST_STORE,
                () -> DataManager_evl.getInstance().getGroupList(),
                (occupationSetActivity, listResponse) -> {
                    // addStores inserts its all-stores entry into this response's own data list.
                    occupationSetActivity.addStores(listResponse.data);
                });
    }

    @Override
    public Observable<Response<List<OccupationInfo>>> getListData(int pageId) {
        OccupationInfo entity1 = new OccupationInfo();
        entity1.id = 0;
        entity1.name = "店长";
        OccupationInfo entity2 = new OccupationInfo();
        entity2.id = 0;
        entity2.name = "部长";
        OccupationInfo entity3 = new OccupationInfo();
        entity3.id = 0;
        entity3.name = "领班";
        OccupationInfo entity4 = new OccupationInfo();
        entity4.id = 0;
        entity4.name = "店员";
        OccupationInfo entity5 = new OccupationInfo();
        entity5.id = 0;
        entity5.name = "店长助理";
        OccupationInfo entity6 = new OccupationInfo();
        entity6.id = 0;
        entity6.name = "店长秘书";

        List<OccupationInfo> list = new ArrayList<>();
        list.add(entity1);
        list.add(entity2);
        list.add(entity3);
        list.add(entity4);
        list.add(entity5);
        list.add(entity6);

        Response<List<OccupationInfo>> response = new Response<>(1, "");
        response.data = list;
        // Observable.just emits this single response and then completes.
        return Observable.just(response);
    }
}
