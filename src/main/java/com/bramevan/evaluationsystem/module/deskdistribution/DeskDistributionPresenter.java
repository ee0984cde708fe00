/*
 * Supplies the paged table-assignment list. For an assigned table, it asks the server how many
 * comments exist before choosing where the activity navigates. Both requests go through
 * DataManager_evl. The check's result is delivered with deliverFirst and split, so the callback
 * receives the current DeskDistributionActivity.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.DeskDistrBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.bramevan.evaluationsystem.network.ComposeResponseData;

import java.util.List;

import rx.Observable;

/**
 * 获取桌位分配列表
 */

public class DeskDistributionPresenter extends BaseListPresenter_evl<DeskDistrBean, DeskDistributionActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<DeskDistrBean>>> getListData(int pageId) {
        // The list base class supplies pageId; each page is requested with Constant.PAGE_SIZE
        // rows.
        return DataManager_evl.getInstance().getTableAssignList(pageId, Constant.PAGE_SIZE);
    }

    //获取评价数接口
    public void chekTableAssign(DeskDistrBean deskDistrBean) {
        // A positive comment count, such as 3, opens the confirmation screen with that count of 3.
        // A count of zero or less opens the employee picker in edit mode. Request errors go to
        // handleError.
        add(DataManager_evl.getInstance().chekTableAssign(deskDistrBean.getId(), deskDistrBean.getTableId(),
                deskDistrBean.getSid())
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((deskDistributionActivity, response) -> {
                    if (response.data.getCommentNum() > 0) {
                        //跳去评价确认页
                        deskDistributionActivity.gotoEvaluationsConfirm(deskDistrBean, response.data.getCommentNum());
                    } else {
                        //跳转到修改员工界面
                        deskDistributionActivity.gotoUpdateEmployee(deskDistrBean.getId(), deskDistrBean.getTableId(),
                                deskDistrBean.getSid());
                    }
                }, handleError()))
        );
    }

}
