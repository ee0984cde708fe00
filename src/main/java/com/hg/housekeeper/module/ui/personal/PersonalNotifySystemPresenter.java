/*
 * Fetches pages of system messages for one day, defaulting to today when created, so the first
 * load matches the title's initial date. Each response keeps its code and msg and has its messages
 * copied into a new list as the list data. Requests are subscribed on the io scheduler and
 * delivered on the Android main thread. The activity changes the day through the three setters and
 * then requests a refresh.
 */
package com.hg.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.NotifySystem.InformListBean;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalNotifySystemPresenter extends BaseListPresenter<InformListBean, PersonalNotifySystemActivity> {
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Calendar.MONTH is 0-based, so the +1 makes month values match what the activity's picker
        // sets.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Observable<Response<List<InformListBean>>> getListData(int pageId) {
        return DataManager.getInstance()
                .getAppMessageInfo(mYear, mMonth, mDay, Constant.PAGE_SIZE, pageId)
                .map(notifySystemResponse -> {
                    Response<List<InformListBean>> listResponse = new Response<>(notifySystemResponse.code, notifySystemResponse.msg);
                    // The messages are copied into a new ArrayList, so later changes to that list
                    // don't touch the response object's list.
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(notifySystemResponse.data.mInformList);
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Called from the picker callback before requestRefreshData, so the next fetch uses the new
     * day.
     */
    public void setYear(int year) {
        this.mYear = year;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public void setDay(int day) {
        this.mDay = day;
    }
}
