package com.hg.housekeeper.module.ui.personal;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Notification.NotifyEntity;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalNotifyEmpPresenter extends BaseListPresenter<NotifyEntity, PersonalNotifyEmpActivity> {

    private int year;
    private int month;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public Observable<Response<List<NotifyEntity>>> getListData(int pageId) {
        return DataManager.getInstance()
                .getNotificationList(year, month, 50, pageId)
                .map(response -> {
                    Response<List<NotifyEntity>> listResponse = new Response<>(response.code, response.msg);
                    listResponse.data = response.data.mInformList;
                    // This runs inside map, off the main thread, so it goes through showSort to
                    // reach the view.
                    showSort(response.data.mSort);
                    return listResponse;
                });
    }

    // Hands the personal ranking to the view on the main thread
    private void showSort(int mSort) {
        // deliverFirst holds the value until a view is attached and then delivers it once, so a
        // rank received while the activity is being recreated still arrives.
        add(Observable.just(mSort)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((personalNotificationActivity, sort) -> {
                    personalNotificationActivity.showSort(sort);
                })));
    }
}
