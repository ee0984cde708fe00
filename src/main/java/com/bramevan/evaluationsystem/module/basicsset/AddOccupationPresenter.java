/*
 * Saves a new evaluation project or a new desk place through DataManager_evl, using one request
 * for each, both registered in onCreate. saveDataProject and saveDataDesk first store the model
 * and then start its request, whose factory reads that field when it runs. That order makes sure
 * the factory sees the object just passed in. On success both responses show a toast, set
 * RESULT_OK and finish the activity; on failure they show a toast and keep the screen open.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class AddOccupationPresenter extends BasePresenter<AddOccupationActivity> {
    /**
     * These are the ids passed to start; they only need to differ from each other within this
     * presenter.
     */
    public final int REQUEST_SAVE_PROJECT = 1;
    public final int REQUEST_SAVE_DESK = 2;
    private DeskPlaceSet deskPlaceSet;
    private EvaluateProject evaluateProject;

    public DeskPlaceSet getDeskPlaceSet() {
        return deskPlaceSet;
    }

    public void setDeskPlaceSet(DeskPlaceSet deskPlaceSet) {
        this.deskPlaceSet = deskPlaceSet;
    }

    public EvaluateProject getEvaluateProject() {
        return evaluateProject;
    }

    public void setEvaluateProject(EvaluateProject evaluateProject) {
        this.evaluateProject = evaluateProject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the stored project's state, type and name with no id, because this request only
        // adds.
        restartableFirstPro(REQUEST_SAVE_PROJECT, () -> DataManager_evl.getInstance().AddEvalutationProject(evaluateProject.mState, evaluateProject.mProjectType, evaluateProject.mProjectName),
                (addOccupationActivity, response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败");
                    }
                });
        // This is the same add call that AddDeskPlacePresenter uses for new desks.
        restartableFirstPro(REQUEST_SAVE_DESK, () -> DataManager_evl.getInstance().AddEvalutationTableSet(deskPlaceSet.state, deskPlaceSet.tableName),
                (addOccupationActivity, response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败");
                    }
                });
    }

    public void saveDataProject(EvaluateProject evaluateProject) {
        setEvaluateProject(evaluateProject);
        start(REQUEST_SAVE_PROJECT);
    }

    /**
     * Called from the activity's tag 2 branch.
     */
    public void saveDataDesk(DeskPlaceSet deskPlaceSet) {
        setDeskPlaceSet(deskPlaceSet);
        start(REQUEST_SAVE_DESK);
    }
}
