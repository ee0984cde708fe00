/*
 * Loads a customer's visit tasks page by page with the filters the fragment sets, and reshapes
 * each page for the fragment's adapter. getListData calls DataManager with the customer, manager,
 * group, type, time type and overdue window. handleData then puts a header item first and a status
 * title before each run of rows with the same mState. Setters only store filter values, which take
 * effect on the next load. The fragment reads and writes huiFangIds and huiFangTime directly to
 * track which tasks are selected.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.VisitHeadType;
import com.hg.housekeeper.data.model.VisitItem;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.data.model.VisitTitleType;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AffairCustomerListPresenter extends BaseListPresenter<VisitItem, AffairCustomerFragment> {
    private static final int REQUEST_VISITlIST = 1;
    @State
    private int mManagerId;//负责人id
    @State
    private int customerId;//会员id
    @State
    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;
    @State
    private Integer mGroupId;
    @State
    private int mtypeValue = -1;

    @State
    private String overDueBeginTime;
    @State
    private String overDueEndTime;
    @State
    private AffairListActivity.LimitDate selectedDate;

    private int thepageId = 1;

    /**
     * Ids of the ticked task rows, changed directly by the fragment; huiFangTime maps some of
     * those ids to their remind time.
     */
    @State
    public List<Integer> huiFangIds = new ArrayList<>();
    public Map<Integer, String> huiFangTime = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<VisitItem>>> getListData(int pageId) {
        // Asks for page pageId with a page size of 20, ordered by "State". The map copies the
        // server rows into a Response of VisitItem and keeps its code and message.
        return DataManager.getInstance().getVisitList(null, overDueBeginTime, overDueEndTime, null, null, null, null, mTimeType.value, customerId, mManagerId, null, null, mGroupId, mtypeValue, "State", null, pageId, 20, 0)
                .map(response -> {
                    Response<List<VisitItem>> r = new Response<>(response.code, response.msg);
                    r.data = new ArrayList<>();
                    r.data.addAll(response.data.mRows);
                    return r;
                });
    }

    @Override
    protected void handleData(AffairCustomerFragment view, Response<List<VisitItem>> response) {
        super.handleData(view, response);
        List<VisitItem> dataTemp = new ArrayList<>();
        int i;
        // Walks backwards so removing an item doesn't shift the indices still to be checked; this
        // leaves only task rows, which the next loop casts to Rows.
        for (i = response.data.size() - 1; i >= 0; i--) {
            if (response.data.get(i) instanceof VisitTitleType || response.data.get(i) instanceof VisitHeadType)
                response.data.remove(i);
        }
        // Adds a title before the first row and wherever mState differs from the previous row. For
        // example, states 0, 0 and 3 become title, row, row, title, row.
        for (i = 0; i < response.data.size(); i++) {
            VisitListItem.Rows row = (VisitListItem.Rows) response.data.get(i);
            if (i == 0) {
                dataTemp.add(new VisitTitleType(row.mState, row.mStatusName));
                dataTemp.add(row);
            } else if (i > 0 && row.mState != ((VisitListItem.Rows) response.data.get(i - 1)).mState) {
                dataTemp.add(new VisitTitleType(row.mState, row.mStatusName));
                dataTemp.add(row);
            } else {
                dataTemp.add(row);
            }
        }
        response.data.clear();
        // The header item goes at index 0, ahead of all titles and rows.
        response.data.add(new VisitHeadType());
        response.data.addAll(dataTemp);
    }

    public void setTimeType(AffairActivity.TimeType timeType) {
        mTimeType = timeType;
    }

    public AffairActivity.TimeType getTimeType() {
        return mTimeType;
    }

    public int getmManagerId() {
        return mManagerId;
    }

    public void setmManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getMtypeValue() {
        return mtypeValue;
    }

    public void setMtypeValue(int mtypeValue) {
        this.mtypeValue = mtypeValue;
    }

    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
        // Day5 and Day15 set the window from today to 5 or 15 days ahead; any other value,
        // including null, clears both bounds so no overdue range is sent.
        if (selectedDate == AffairListActivity.LimitDate.Day5) {
            //5日内
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 5);
        }else if(selectedDate == AffairListActivity.LimitDate.Day15){
            //15日内
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 15);
        }else{//全部
            overDueBeginTime = null;
            overDueEndTime = null;
        }
    }
}
