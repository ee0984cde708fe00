/*
 * Loads the employees of a group and sends add, update or delete requests for one table
 * assignment. SelectEmployeeActivity fills tableId, id and groupId before these calls. Each
 * successful change shows a toast, then posts RefreshEvent so the desk list reloads, and then
 * finishes the screen. Failures go to handleError.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.os.Bundle;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.event.RefreshEvent;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SelectEmplolyeePresenter extends BaseListPresenter_evl<EmployeeBean, SelectEmployeeActivity> {

    private static final int REQUEST_MODEL = 2;
    /**
     * Public fields written directly by SelectEmployeeActivity: tableId and id come from intent
     * extras, and groupId comes from the logged-in store.
     */
    public Integer tableId;
    public String id;
    public String groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<EmployeeBean>>> getListData(int pageId) {
        // pageId is not used; every call requests the same staff list for groupId.
        return DataManager_evl.getInstance().getStaffList(groupId);
    }

    public void addTableAssign(Integer sid) {
        // Assigns employee sid to tableId; used in add mode, where id was never passed and is
        // null.
        add(DataManager_evl.getInstance().addTableAssign(tableId, sid)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((selectEmployeeActivity, t) -> {
                    ToastUtil.showLongToast(selectEmployeeActivity, "新增桌位分配成功");
                    EventBus.getDefault().post(new RefreshEvent());
                    selectEmployeeActivity.finish();
                }, handleError())));
    }

    public void deleteTableAssign() {
        // Deletes the assignment by id alone; neither tableId nor an employee is sent.
        add(DataManager_evl.getInstance().deleteTableAssign(id)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((selectEmployeeActivity, t) -> {
                    ToastUtil.showLongToast(selectEmployeeActivity, "删除桌位成功");
                    EventBus.getDefault().post(new RefreshEvent());
                    selectEmployeeActivity.finish();
                }, handleError())));
    }

    public void updateTableAssign(Integer sid) {
        // Replaces the employee on the existing assignment id for the same tableId.
        add(DataManager_evl.getInstance().updateTableAssign(id, tableId, sid)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((selectEmployeeActivity, t) -> {
                    ToastUtil.showLongToast(selectEmployeeActivity, "修改桌位分配成功");
                    EventBus.getDefault().post(new RefreshEvent());
                    selectEmployeeActivity.finish();
                }, handleError())));
    }
}
