/*
 * Loads handled-affair visits page by page for AffairHandledDetailFragment, which sets the filters
 * through the setters beforehand. getListData sends the current filters to
 * DataManager.getVisitList with 20 rows per page, posts the first page's full response on
 * EventBus, and unwraps the rows into the list Response the base class works with. setSelectedDate
 * turns a limit choice into an overdue date range, kept in two fields that each later request
 * reads. Fields marked @State are saved and restored by Icepick along with the presenter's state.
 */
package com.hg.housekeeper.module.ui.affair;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AffairHandledDetailPresenter extends BaseListPresenter<VisitListItem.Rows,AffairHandledDetailFragment> {

    @State
    private Integer mGroupId;
    @State
    private AffairActivity.TimeType mTimeType    = AffairActivity.TimeType.MONTH;

    @State
    private int mManagerId;

    /**
     * Starts as HANDLED; its value is the first argument of every list request.
     */
    @State
    private AffairType affairType = AffairType.HANDLED;

    @State
    private AffairListActivity.LimitDate selectedDate;
    @State
    private String keyWord = "";
    private String remarkKeyWord = null;
    @State
    private int typeValue;
    @State
    private int customerType = 0;
    @Override
    public Observable<Response<List<VisitListItem.Rows>>> getListData(int pageId) {
        // Reads the fields at call time, so a setter takes effect on the next page or refresh.
        return DataManager.getInstance().getVisitList(affairType.value,
                overDueBeginTime,
                overDueEndTime, null,null,null, null, mTimeType.value, 0,
                mManagerId, remarkKeyWord, keyWord,
                mGroupId,typeValue,null,null,
                pageId,20,
                customerType)
                        .doOnNext(visitListItemResponse -> {
                            // Only page 1 is posted, so loading further pages does not post the
                            // VisitListItem again.
                            if(pageId==1) {
                                VisitListItem vi = visitListItemResponse.data;
                                EventBus.getDefault().post(vi);
                            }
                        })
                        .map(response -> {
                            // Keeps the response code and message and copies mRows into a new
                            // list.
                            Response<List<VisitListItem.Rows>> r = new Response<>(response.code,response.msg);
                            r.data = new ArrayList<>();
                            r.data.addAll(response.data.mRows);
                            return r;
                        });
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setTimeType(AffairActivity.TimeType timeType) {
        this.mTimeType = timeType;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int managerId) {
        this.mManagerId = managerId;
    }


    public AffairType getAffairType() {
        return affairType;
    }

    public void setAffairType(AffairType affairType) {
        this.affairType = affairType;
    }

    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    @State
    private String overDueBeginTime;
    @State
    private String overDueEndTime;
    /**
     * Day5 gives today through 4 days ahead, which is 5 days counting today; Day15 gives today
     * through 14 days ahead. Any other value, including null, clears both bounds, and getListData
     * then sends them as null.
     */
    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
        if(selectedDate == AffairListActivity.LimitDate.Day5){
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime   = TimeUtils.getFormatDateAfter(new Date(),4);
        } else if(selectedDate==AffairListActivity.LimitDate.Day15) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime   = TimeUtils.getFormatDateAfter(new Date(),14);
        } else {
            overDueBeginTime = null;
            overDueEndTime = null;
        }
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }
}
