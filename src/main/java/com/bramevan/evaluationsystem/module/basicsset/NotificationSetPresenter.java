/*
 * Holds the evaluation-reminder configuration that the notification screen reads and edits, and
 * runs its load and save requests under two restartable IDs. The load stores response.data and
 * tells the activity to show it. The save sends the id, keys and values of that same object, so
 * the activity must update values before calling requestSet. A successful save shows a toast and
 * closes the screen; a failed save shows a toast and leaves it open.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EvaluateRemind;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class NotificationSetPresenter extends BasePresenter<NotificationSetActivity> {
    private final int REQUEST_GET = 1;
    private final int REQUEST_SET = 2;

    private EvaluateRemind evaluateRemind;

    public EvaluateRemind getEvaluateRemind() {
        return evaluateRemind;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_GET,
                () -> DataManager_evl.getInstance().GetCommentNoticeConfig(),
                (notificationSetActivity, response) -> {
                    evaluateRemind = (EvaluateRemind) response.data;
                    notificationSetActivity.showConfig();
                });

        // evaluateRemind's fields are read when the request starts, so the request picks up the
        // values the activity wrote just before requestSet. The activity starts it only once
        // evaluateRemind is non-null.
        restartableFirstPro(REQUEST_SET,
                () -> DataManager_evl.getInstance().UpdateCommentNoticeConfig(evaluateRemind.id, evaluateRemind.keys, evaluateRemind.values),
                (notificationSetActivity, response) -> {
                    if (response.isSuccess()){
                        ToastUtil.showToast("保存成功");
                        notificationSetActivity.finish();
                    }else {
                        ToastUtil.showToast("保存失败");
                    }
                });
    }

    public void requestGet() {
        start(REQUEST_GET);
    }

    public void requestSet() {
        start(REQUEST_SET);
    }

}
