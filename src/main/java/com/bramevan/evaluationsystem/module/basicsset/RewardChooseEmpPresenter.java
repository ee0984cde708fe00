/*
 * Supplies the paged employee list for RewardChooseEmpActivity, fetching Constant.PAGE_SIZE_20
 * rows per page through DataManager_evl. Which endpoint it calls depends on whether rebateSetId
 * has been set before the base list presenter asks for data.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;

import java.util.List;

import rx.Observable;

public class RewardChooseEmpPresenter extends BaseListPresenter_evl<EmployeeBean, RewardChooseEmpActivity> {

    public String rebateSetId;
    private static final int REQUEST_MODEL = 2;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    @Override
    public Observable<Response<List<EmployeeBean>>> getListData(int pageNum) {
        // A null rebateSetId selects the general user list. Any other value, even an empty string,
        // asks for the users related to that set id.
        if (rebateSetId == null)
            return DataManager_evl.getInstance().getRebateUserList(pageNum, Constant.PAGE_SIZE_20);
        else
            return DataManager_evl.getInstance().getRebateRelationUserList(rebateSetId, pageNum, Constant.PAGE_SIZE_20);

    }

}
