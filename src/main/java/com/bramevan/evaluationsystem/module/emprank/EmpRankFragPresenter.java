package com.bramevan.evaluationsystem.module.emprank;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.EmpRank;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.zt.baseapp.utils.AppContext;

import java.util.List;

import rx.Observable;

/**
 * Reward ranking of one store's employees over a date range; both dates null means all time.
 */
public class EmpRankFragPresenter extends BaseListPresenter_evl<EmpRank, EmpRankFragment> {

    private String beginDt;
    private String endDt;
    /**
     * Must hold a decimal number before the first page loads. Long.parseLong fails on null or
     * other text, and that failure reaches the list as the request's error.
     */
    private String groupId;

    @Override
    public Observable<Response<List<EmpRank>>> getListData(int pageId) {
        // Deferred so a group id that is not a number fails the request instead of the factory.
        return Observable.defer(() -> DataManager_evl.getInstance().rewardRanking(beginDt, endDt,
                Long.parseLong(groupId), AppContext.SIGN_ZT, pageId, Constant.PAGE_SIZE));
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
