/*
 * Backs RewardSettingActivity with two data sources: a restartable store request that fills the
 * drawer, and the paged reward-setting list filtered by groupId. The activity sets groupId and
 * then starts REQUEST_STORE. Each list page is requested with the current groupId, and the
 * response is reshaped before the base list presenter consumes it. Deletes run as one-off requests
 * and, on success, call back into the activity to reload.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;

public class RewardSettingPresenter extends BaseListPresenter_evl<RewardBean, RewardSettingActivity> {
    public final int REQUEST_STORE = 1;
    @State
    public List<ApplicationStore> stores = new ArrayList<>();
    /**
     * Starts empty and is replaced with the login store id by the activity's initData.
     */
    private String groupId = "";


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers the store fetch under REQUEST_STORE. It runs only when the activity calls
        // start with that id, and its result is handed to addStores once a view is attached.
        restartableFirstPro(REQUEST_STORE, () -> {
                    return DataManager_evl.getInstance().getTestStore();
                }, (occupationSetActivity, listResponse) -> {
                    occupationSetActivity.addStores((List) listResponse.data);
                }
        );
    }

    public void deleteEvalutationRebateSet(String id) {
        // The subscription is added to the presenter and delivered once to the view. On success it
        // shows a toast and reloads the list; errors go to handleError.
        add(DataManager_evl.getInstance().deleteEvalutationRebateSet(id)
                .compose(new ComposeResponseData<>()).compose(deliverFirst())
                .subscribe(split((addRewardActivity, t) -> {
                    ToastUtil.showLongToast(addRewardActivity, "删除成功");
                    addRewardActivity.refresh();
                }, handleError())));
    }


    @Override
    public Observable<Response<List<RewardBean>>> getListData(int pageNum) {

        return DataManager_evl.getInstance().getEvalutationRebateSetList(groupId, pageNum, Constant.PAGE_SIZE)
                .map(registerBeanResponse -> {
                    Response<List<RewardBean>> rp;
                    // A zero count replaces the whole response with code 1000, an empty message
                    // and no data, whatever the server sent. Any other count copies code, message
                    // and count, and puts the data items into a new list.
                    if (registerBeanResponse.count == 0) {
                        rp = new Response<>(1000, "");
                    } else {
                        rp = new Response<>(registerBeanResponse.code, registerBeanResponse.msg);
                        rp.count = registerBeanResponse.count;
                        rp.data = new ArrayList<>();
                        rp.data.addAll((Collection) registerBeanResponse.data);
                    }
                    return rp;
                });
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


}
