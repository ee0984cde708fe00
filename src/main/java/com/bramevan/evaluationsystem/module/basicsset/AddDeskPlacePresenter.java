/*
 * Sends desk-place saves to DataManager_evl through two requests registered in onCreate. One adds
 * a desk from its state and name; the other updates a desk by id, state and name. Both read the
 * deskPlaceSet field when they run, so it must be set before addDesk or editDesk is called. On
 * success each shows a toast, sets RESULT_OK and finishes the activity; on failure it shows a
 * toast and leaves the screen open so the user can retry.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class AddDeskPlacePresenter extends BasePresenter<AddDeskPlaceActivity> {
    public final int REQUEST_ADD_DESK = 1;
    public final int REQUEST_EDIT_DESK = 2;
    private DeskPlaceSet deskPlaceSet;

    public DeskPlaceSet getDeskPlaceSet() {
        return deskPlaceSet;
    }

    public void setDeskPlaceSet(DeskPlaceSet deskPlaceSet) {
        this.deskPlaceSet = deskPlaceSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This request is registered under REQUEST_ADD_DESK, and addDesk starts it through start.
        restartableFirstPro(REQUEST_ADD_DESK, () -> DataManager_evl.getInstance().AddEvalutationTableSet(
                                deskPlaceSet.state, deskPlaceSet.tableName),
                (addOccupationActivity, response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败，请重新保存");
                    }
                });
        // This request sends the desk's id, so it needs a DeskPlaceSet that came in through the
        // edit intent.
        restartableFirstPro(REQUEST_EDIT_DESK, () -> DataManager_evl.getInstance().UpdateEvalutationTableSet(
                                deskPlaceSet.id, deskPlaceSet.state, deskPlaceSet.tableName),
                (addOccupationActivity, response) -> {
                    if (response.isSuccess()) {
                        ToastUtil.showToast("保存成功");
                        addOccupationActivity.setResult(Activity.RESULT_OK);
                        addOccupationActivity.finish();
                    } else {
                        ToastUtil.showToast("保存失败，请重新保存");
                    }
                });
    }

    public void addDesk() {
        start(REQUEST_ADD_DESK);
    }

    public void editDesk() {
        start(REQUEST_EDIT_DESK);
    }
}
