/*
 * Sends the reward rule collected by AddRewardActivity to the server and holds the employee and
 * parent id that the activity reads back when saving. Each save call takes a request from
 * DataManager_evl, unwraps it with ComposeResponseData, and delivers it to the attached view with
 * deliverFirst; the subscription is registered with add. Success shows a toast, sets RESULT_CODE
 * and finishes the activity. Errors go to handleError and the screen stays open.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class AddRewardPresenter extends BasePresenter<AddRewardActivity> {


    /**
     * Set either from the reward being edited or from the picker result; the activity refuses to
     * save while it is null.
     */
    private EmployeeBean employeer;
    private String parentId;



    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    /**
     * parentId is null for a plain add and holds the bundle's parent id for a related add.
     */
    public void addEvalutationRebateSet(Integer sid, String positive, String moderate, String negative, String parentId) {
        add(DataManager_evl.getInstance()
                .addEvalutationRebateSet(sid, positive, moderate, negative, parentId)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((addRewardActivity, aVoid) -> {
                    ToastUtil.showLongToast(addRewardActivity, "新增成功");
                    addRewardActivity.setResult(AddRewardActivity.RESULT_CODE);
                    addRewardActivity.finish();
                }, handleError())));
    }

    /**
     * Unlike the add call, parentId here is an Integer taken from the stored reward rather than
     * from the bundle.
     */
    public void updateEvalutationRebateSet(String id, Integer sid, String positive, String moderate, String negative, Integer parentId, String sysSign, Integer companyId, Integer groupId) {
        add(DataManager_evl.getInstance()
                .updateEvalutationRebateSet(id, sid, positive, moderate, negative, parentId, sysSign, companyId, groupId)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((addRewardActivity, aVoid) -> {
                    ToastUtil.showLongToast(addRewardActivity, "修改成功");
                    addRewardActivity.setResult(AddRewardActivity.RESULT_CODE);
                    addRewardActivity.finish();
                }, handleError())));
    }


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public EmployeeBean getEmployeer() {
        return employeer;
    }

    public void setEmployeer(EmployeeBean employeer) {
        this.employeer = employeer;
    }
}
