/*
 * Saves an evaluation project for AddProjectActivity through two restartable requests registered
 * in onCreate: one creates a project and the other updates it. The activity first stores the
 * project with setEvaluateProject, then calls addProject or editProject, which starts the matching
 * request. The request lambda reads the stored project only when it runs. Both requests handle the
 * response the same way: on success the activity gets RESULT_OK and closes, and otherwise a
 * failure toast is shown and the screen stays open for another try.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class AddProjectPresenter extends BasePresenter<AddProjectActivity> {

    /**
     * Request ids passed to both restartableFirstPro and start, so each start call runs its own
     * request; the two ids must stay distinct.
     */
    public final int REQUEST_ADD_PROJECT = 1;
    public final int REQUEST_EDIT_PROJECT = 2;

    private EvaluateProject evaluateProject;

    public EvaluateProject getEvaluateProject() {
        return evaluateProject;
    }

    public void setEvaluateProject(EvaluateProject evaluateProject) {
        this.evaluateProject = evaluateProject;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_ADD_PROJECT,
                () -> DataManager_evl.getInstance().AddEvalutationProject(evaluateProject.mState, evaluateProject.mProjectType, evaluateProject.mProjectName),
                (addOccupationActivity,
                 response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败，请重新保存");
                    }
                });

        restartableFirstPro(REQUEST_EDIT_PROJECT,
                () -> DataManager_evl.getInstance().UpdateEvalutationProject(evaluateProject.mId, evaluateProject.mState, evaluateProject.mProjectName),
                (addOccupationActivity,
                 response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败，请重新保存");
                    }
                });

    }

    public void addProject() {
        start(REQUEST_ADD_PROJECT);
    }

    public void editProject() {
        start(REQUEST_EDIT_PROJECT);
    }
}
