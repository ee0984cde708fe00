/*
 * Holds the filter state for the reward record screen and loads its data. onCreate registers a
 * restartable store request under REQUEST_STORE, which the activity starts, and passes that
 * request's list result to the activity's addStores. getListData builds each page request from the
 * page id, the shared page size, the group id, the reward type's title and the user id. The
 * setters must therefore run before the activity triggers a reload.
 */
package com.bramevan.evaluationsystem.module.rewardrecord;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.RewardRecordBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumRecodeState;
import com.bramevan.evaluationsystem.model.enumeration.EnumRewardType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RewardRecordPresenter extends BaseListPresenter_evl<RewardRecordBean, RewardRecordActivity> {

    //默认为所有
    private EnumRewardType enumRewardType = EnumRewardType.ALL;

    public final int REQUEST_STORE = 1;
    @State
    public List<ApplicationStore> stores = new ArrayList<>();

    private String groupId;
    private EnumRecodeState state = EnumRecodeState.all;//all#我的评价#相关评价
    /**
     * Passed to the request as is; the activity sets it from the permission check or from an
     * employee id extra.
     */
    private String uId;
    boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The response data is cast to a list of stores and handed to the attached activity.
        restartableFirstPro(REQUEST_STORE, () -> DataManager_evl.getInstance().getTestStore(),
                (activity, response) -> activity.addStores((List) response.data));
    }

    @Override
    public Observable<Response<List<RewardRecordBean>>> getListData(int pageId) {
        return DataManager_evl.getInstance().rewardRecord(pageId, Constant.PAGE_SIZE, groupId, enumRewardType.title, uId);
    }

    public EnumRewardType getEnumRewardType() {
        return enumRewardType;
    }

    public void setEnumRewardType(EnumRewardType enumRewardType) {
        this.enumRewardType = enumRewardType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public EnumRecodeState getState() {
        return state;
    }

    public void setState(EnumRecodeState state) {
        this.state = state;
    }
}
