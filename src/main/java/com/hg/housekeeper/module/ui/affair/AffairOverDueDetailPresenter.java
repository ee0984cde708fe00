/*
 * Builds the overdue visit-list request from filter state that the fragment sets. It turns each
 * response into the list of rows that BaseListPresenter expects. Most fields are @State, so
 * Icepick restores them along with the presenter. setSelectedDate is the one setter with side
 * effects: it also derives the overdue begin and end dates sent with the request. Whenever the
 * call is made with tag 1, the full VisitListItem is also posted on the default EventBus.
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

public class AffairOverDueDetailPresenter extends BaseListPresenter<VisitListItem.Rows, AffairOverDueDetailFragment> {
    @State
    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;
    /**
     * Its value of 3 is what goes to getVisitList as the affair type.
     */
    @State
    private AffairType affairType = AffairType.OVERDUE;
    @State
    private String keyWord = "";
    /**
     * Never assigned in this class, so every request sends null for it.
     */
    private String remarkKeyWord = null;
    @State
    private Integer mGroupId;
    @State
    private int mManagerId;
    @State
    private AffairListActivity.LimitDate selectedDate;
    @State
    private int typeValue;
    @State
    private String overDueBeginTime;
    @State
    private String overDueEndTime;
    @State
    private int customerType = 0;

    @Override
    public Observable<Response<List<VisitListItem.Rows>>> getListData(int tag) {
        return DataManager
                .getInstance()
                .getVisitList(
                        affairType.value,
                        overDueBeginTime,
                        overDueEndTime,
                        null,
                        null,
                        null,
                        null,
                        mTimeType.value,
                        0,
                        mManagerId,
                        remarkKeyWord,
                        keyWord,
                        mGroupId,
                        typeValue,
                        null,
                        null,
                        tag,
                        20,
                        customerType)
                .doOnNext((Response<VisitListItem> visitListItemResponse) -> {
                    // Only calls with tag 1 post the whole VisitListItem, wrapper included, to
                    // EventBus subscribers. It is posted before it is reduced to rows.
                    if (tag == 1) {
                        VisitListItem vi = visitListItemResponse.data;
                        EventBus.getDefault().post(vi);
                    }
                })
                .map((Response<VisitListItem> response) -> {
                    // Keeps the response code and message and copies the rows into a new list.
                    // mRows must be non-null, or addAll throws.
                    Response<List<VisitListItem.Rows>> r = new Response<List<VisitListItem.Rows>>(response.code, response.msg);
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
        mTimeType = timeType;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int managerId) {
        mManagerId = managerId;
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
        // Day5 covers today plus 4 days, a five-day window that counts today. Day15 adds 14 days
        // the same way. If today is day 10 of a month, Day5 runs from day 10 to day 14.
        if (selectedDate == AffairListActivity.LimitDate.Day5) {
            this.overDueBeginTime = TimeUtils.getCurrentDay();
            this.overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 4);
        } else if (selectedDate == AffairListActivity.LimitDate.Day15) {
            this.overDueBeginTime = TimeUtils.getCurrentDay();
            this.overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 14);
        } else {
            // Any other value, null included, sends no date bounds, so the overdue date is not
            // limited.
            this.overDueBeginTime = null;
            this.overDueEndTime = null;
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
