package com.hg.housekeeper.module.ui;

import android.content.Context;
import android.os.Bundle;

import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Conversation_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.di.ApplicationContext;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.SystemUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainActivity> {

    private static final int REQUEST_UPGRADE = 1;
    private static final int REQUEST_MESSAGE = 2;
    private static final int REQUEST_DELETE_LOCK = 3;

    @ApplicationContext
    @Inject
    public Context mContext;
    @Inject
    @Named("cache")
    public File downLoadFile;

    private Subscription mSubscription;
    private int timing = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppApplication.getAppComponent().inject(this);

        int platform = Integer.parseInt("3");
        String ver = AppUtils.getAppVersionName(mContext);//app版本

        restartableFirst(REQUEST_UPGRADE,
                () -> DataManager.getInstance()
                        .upgrade(platform, ver)
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, v) -> activity.showVersionDialog(v),
                (activity, e) -> LogUtil.e(e.toString()));

        restartableFirst(REQUEST_MESSAGE,
                () -> DataManager.getInstance()
                        .getChatList(
                                (String) SPHelp.getAppParam("SP_FIRST_TIME", ""),
                                "")
                        .map(response -> {
                            if(response.isListEmpty()){
                                return 0;
                            } else {
                                int total = 0;
                                for(Conversation c: response.data.list){
                                    total = total + c.mUnreadMsgNum;
                                }
                                return total;
                            }
                        }),
                (activity, v) -> activity.showMessageNum(v),
                (activity, e) -> LogUtil.e(e.toString()));

        restartableFirst(REQUEST_DELETE_LOCK,
                () -> DataManager.getInstance()
                        .deleteLockingOrder(),
                (activity, v) -> {},
                (activity, e) -> LogUtil.e(e.toString()));
    }

    @Override
    protected void onTakeView(MainActivity mainActivity) {
        super.onTakeView(mainActivity);

        //Check Upgrade
        start(REQUEST_UPGRADE);
        //Delete Lock Order
        start(REQUEST_DELETE_LOCK);
        //Get Message Unread Number
        refreshMessage();
        //Start AddUseTime
        startAddUseTime();
    }

    public void refreshMessage() {
        start(REQUEST_MESSAGE);
    }

    //开始用户计时器
    public void startAddUseTime(){
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        //订阅
        mSubscription = Observable.interval(1,1, TimeUnit.SECONDS)
                .doOnSubscribe(() -> {if (timing > 120) timing = 0;})
                .filter(ticks -> !SystemUtils.isBackground(mContext))
                .map(aLong -> {
                    timing ++;
                    return timing;
                })
                .filter(aLong -> timing == 120)
                .doOnNext(aLong -> timing = 0)
                .flatMap(aLong -> DataManager.getInstance().addUseTime(2))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(
                        v -> LogUtil.e(v.msg),
                        e -> LogUtil.e(e.toString()));
    }


    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public Observable<Response<List<Conversation>>> getLocalConversation() {
        List<Conversation> conversationList = SQLite.select()
                .from(Conversation.class)
                .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .queryList();
        Response<List<Conversation>> response = new Response<>(
                conversationList != null && conversationList.size() != 0 ? 1 : 1000,
                "");
        response.data = conversationList;
        return Observable.just(response);
    }

    public String getDownLoadFileDir() {
        return downLoadFile.getAbsolutePath();
    }


}
