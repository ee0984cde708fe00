/*
 * Supplies desk pages to DeskPlaceSetActivity, filtered by the state and store id that the
 * activity sets through setState and setGroupId before each reload. It also registers the store
 * list request whose result builds the activity's store buttons.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.List;

import rx.Observable;

public class DeskPlaceSetPresenter extends BaseListPresenter_evl<DeskPlaceSet, DeskPlaceSetActivity> {

    public final int REQUEST_STORE = 1;
    private EnumOccupationState state = EnumOccupationState.beingUsed; //餐位状态
    /**
     * Starts as the logged-in user's store id, read when the presenter is constructed.
     */
    private String groupId = UserManager_evl.getInstance().getLoginInfo().storeId; //所属门店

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

        // The raw List cast hands the response data to addStores, which expects ApplicationStore
        // items.
        restartableFirstPro(REQUEST_STORE, () -> DataManager_evl.getInstance().getGroupList(),
                (deskPlaceSetActivity, listResponse) -> deskPlaceSetActivity.addStores((List) listResponse.data));
    }

    @Override
    public Observable<Response<List<DeskPlaceSet>>> getListData(int pageId) {

        // groupId must parse as a long, or Long.parseLong throws NumberFormatException. beingUsed
        // is sent as "1" and any other state as "0", with Constant.PAGE_SIZE rows per page.
        return DataManager_evl.getInstance().getEvalutationTableSetList(Long.parseLong(groupId),
                state == EnumOccupationState.beingUsed ? "1" : "0", pageId, Constant.PAGE_SIZE);
    }
}
