/*
 * Loads the store list for a ProjectAnalysisActivity and keeps the selected group id. On creation
 * it registers request REQUEST_STORE, whose response data is handed to the view's addStores.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class ProjectAnalysisPresenter extends BasePresenter<ProjectAnalysisActivity> {
    public final int REQUEST_STORE=1;


    @State
    public List<ApplicationStore> stores=new ArrayList<>();


    boolean isSend;

    private String groupId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_STORE,
                () -> {
                    return DataManager_evl
                            .getInstance().getTestStore();
                },
                (occupationSetActivity, listResponse) -> {
                    occupationSetActivity.addStores(listResponse.data);
                });

    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Only stores the id; nothing is reloaded here.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
