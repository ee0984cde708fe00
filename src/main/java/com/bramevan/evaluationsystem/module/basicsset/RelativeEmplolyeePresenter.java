/*
 * Loads the paged list of rebate settings under one parent id and deletes single entries. The
 * activity sets parentId and groupId from its launch extras in getExtra.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import rx.Observable;

public class RelativeEmplolyeePresenter extends BaseListPresenter_evl<RewardBean,RelativeEmployeeActivity>{

    private static final int REQUEST_MODEL = 2;

    private String parentId;

    /**
     * Store group of the listed settings; the activity compares it with the user's store before
     * allowing changes.
     */
    private Integer groupId;

    boolean isSend;

    /**
     * Deletes one setting by id. The response is unwrapped by ComposeResponseData and delivered to
     * the first attached view. On success that view shows a toast and reloads its list; errors go
     * to handleError.
     */
    public void deleteEvalutationRebateSet(String id){
        add(DataManager_evl.getInstance().deleteEvalutationRebateSet(id)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((activity,result)->{
                    ToastUtil.showLongToast(activity,"删除成功");
                    activity.refresh();
                },this.handleError()))
        );
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<RewardBean>>> getListData(int pageId) {
        // parentId comes from the activity's getExtra, and every page uses the shared
        // Constant.PAGE_SIZE.
        return DataManager_evl.getInstance().getEvalutationRebateSetListByParentId(parentId,pageId,Constant.PAGE_SIZE);
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
