/*
 * Holds the employee screen's state filter and store id and supplies its list data. The activity
 * calls setState and setGroupId before each reload. The REQUEST_STORE call registered in onCreate
 * feeds the activity's store buttons.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EmployeeSet;
import com.bramevan.evaluationsystem.model.enumeration.EnumEmployeeState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EmployeeSetPresenter extends BaseListPresenter_evl<EmployeeSet, EmployeeSetActivity> {

    public final int REQUEST_STORE = 1;
    private EnumEmployeeState state = EnumEmployeeState.beOnTheJob; //员工状态
    /**
     * Starts as "0"; the activity replaces it with the tapped store's tag, which is an empty
     * string for the all-stores entry.
     */
    private String groupId = "0"; //所属门店

    public EnumEmployeeState getState() {
        return state;
    }

    public void setState(EnumEmployeeState state) {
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

        // The raw List cast passes the group list to addStores, which then inserts its all-stores
        // entry into that same list.
        restartableFirstPro(REQUEST_STORE, () -> DataManager_evl.getInstance().getGroupList(),
                (occupationSetActivity, listResponse) -> occupationSetActivity.addStores((List) listResponse.data));
    }

    /**
     * Builds three EmployeeSet entries with ids 1, 2 and 3 in a fixed order and wraps them in a
     * Response created with code 1 and an empty message; Observable.just emits that one response
     * and completes.
     */
    @Override
    public Observable<Response<List<EmployeeSet>>> getListData(int pageId) {
        //固定的示例数据
        EmployeeSet entity1 = new EmployeeSet();
        entity1.id = 1;
        entity1.name = "陈某某";
        entity1.occupation = "店长";

        EmployeeSet entity2 = new EmployeeSet();
        entity2.id = 2;
        entity2.name = "王某某";
        entity2.occupation = "店员";

        EmployeeSet entity3 = new EmployeeSet();
        entity3.id = 3;
        entity3.name = "张某某";
        entity3.occupation = "店长助理";

        List<EmployeeSet> list = new ArrayList<>();
        list.add(entity1);
        list.add(entity2);
        list.add(entity3);

        Response<List<EmployeeSet>> response = new Response<>(1, "");
        response.data = list;
        return Observable.just(response);
    }
}
