/*
 * Holds the table assignment and the order number for the confirmation screen and registers the
 * save request that sends them to the server. The activity sets both values, then calls start with
 * REQUEST_COMFIRM_COMMENT. On success the view is finished; otherwise a retry toast is shown.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.DeskDistrBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

/**
 * 评论确认
 */

public class EvaluationsConfirmPresenter extends BasePresenter<EvaluationsConfirmActivity> {

    private static final int REQUEST_CODE = 1;
    public static final int REQUEST_COMFIRM_COMMENT = 2;

    private DeskDistrBean deskDistrBean;
    /**
     * The State annotation keeps this value across saved state. deskDistrBean has no annotation
     * and is supplied by the activity's getExtra.
     */
    @State
    private Integer orderNumber;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory runs each time the request is started, so it reads orderNumber and
        // deskDistrBean as they are at that moment.
        restartableFirstPro(REQUEST_COMFIRM_COMMENT, () -> {
            return DataManager_evl.getInstance().confirmComment(orderNumber, deskDistrBean.getId(), deskDistrBean.getTableId(),
                    deskDistrBean.getSid());
        }, (occupationSetActivity, response) -> {
            if (response.isSuccess()) {
                ToastUtil.showToast("保存成功");
                occupationSetActivity.finish();
            } else {
                ToastUtil.showToast("保存失败，请重新保存");
            }
        });
    }

    public DeskDistrBean getDeskDistrBean() {
        return deskDistrBean;
    }

    public void setDeskDistrBean(DeskDistrBean deskDistrBean) {
        this.deskDistrBean = deskDistrBean;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
