/*
 * Holds the filters for the unhandled visit list and turns them into paged
 * DataManager.getVisitList requests of 20 rows. The fragment sets filters through the setters, and
 * getListData reads them again for every page. The full response of the first page is also posted
 * on EventBus, and then only its rows are passed on. Fields marked @State are saved and restored
 * through Icepick.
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

public class AffairUnHandleDetailPresenter extends BaseListPresenter<VisitListItem.Rows,AffairUnHandleDetailFragment> {

    /**
     * mTimeType starts at MONTH, and affairType stays UNHANDLED unless setAffairType is called.
     */
    @State
    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;
    @State
    private AffairType affairType = AffairType.UNHANDLED;
    @State
    private String overDueBeginTime,overDueEndTime;
    @State
    private String keyWord = "";
    private String remarkKeyWord = null; //备注
    @State
    private int mManagerId;
    @State
    private Integer mGroupId;
    @State
    private int typeValue;
    @State
    private int customerType = 0;
    @State
    private AffairListActivity.LimitDate selectedDate;

    @Override
    public Observable<Response<List<VisitListItem.Rows>>> getListData(int pageIndex) {
       // The nulls and the 0 after mTimeType.value are fixed arguments. pageIndex and a page size
       // of 20 come near the end, with customerType last.
       return DataManager.getInstance().getVisitList(affairType.value,overDueBeginTime,overDueEndTime,null,null,null,null,mTimeType.value,0,mManagerId,remarkKeyWord,keyWord,mGroupId,typeValue,null,null,pageIndex,20,customerType)
               .doOnNext(visitListItemResponse -> {
                   // Only page 1 posts, so listeners get the whole response data once per refresh
                   // and never for later pages.
                   if(pageIndex == 1) EventBus.getDefault().post(visitListItemResponse.data);
               })
               .map(response -> {
                   // Builds a new response with the same code and message, whose data is a fresh
                   // list holding mRows, matching the list type getListData returns.
                   Response<List<VisitListItem.Rows>> res = new Response<>(response.code,response.msg);
                   res.data = new ArrayList<>();
                   res.data.addAll(response.data.mRows);
                   return res;
               });
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }



    public void setTimeType(AffairActivity.TimeType timeType){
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

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
        // Day5 and Day15 set the begin bound to the current day and the end bound to
        // TimeUtils.getFormatDateAfter on the current date, with an offset of 4 or 14. Any other
        // value, null included, clears both, so the request carries no overdue range.
        if(selectedDate == AffairListActivity.LimitDate.Day5) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 4);
        }
        else if(selectedDate == AffairListActivity.LimitDate.Day15) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 14);
        }
        else {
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
