/*
 * Holds the filters for the evaluation project list (usage state, store group id and project type)
 * and turns them into the paged list request. On creation it registers the store list request,
 * whose result goes to the activity's addStores.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.List;

import rx.Observable;

public class ProjectListPresenter extends BaseListPresenter_evl<EvaluateProject, ProjectListActivity> {
    /**
     * Id of the store list request; the activity starts it with start(1).
     */
    public final int REQUEST_STORE = 1;
    private EnumOccupationState state = EnumOccupationState.beingUsed;
    private String groupId;
    private int projectType;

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

    public ProjectListPresenter(){
        // The group id starts as the logged-in user's store, so the first load shows that store's
        // projects.
        groupId= UserManager_evl.getInstance().getLoginInfo().storeId;
        projectType=1;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers request REQUEST_STORE: the factory calls getGroupList, and the response data
        // is delivered to addStores on the attached activity.
        restartableFirstPro(REQUEST_STORE, () ->
                        DataManager_evl.getInstance().getGroupList(),
                (activity, response) -> activity.addStores(response.data)
        );
    }

    @Override
    public Observable<Response<List<EvaluateProject>>> getListData(int pageId) {
        // groupId must parse as a long, or parseLong throws NumberFormatException. State beingUsed
        // is sent as "1" and any other state as "0". The type is sent as its decimal string, e.g.
        // 2 becomes "2".
        return DataManager_evl.getInstance().getEvalutationProjectList(Long.parseLong(groupId), state == EnumOccupationState.beingUsed ? "1" : "0", projectType + "", pageId, Constant.PAGE_SIZE);
    }
}
