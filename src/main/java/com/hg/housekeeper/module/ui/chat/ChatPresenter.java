package com.hg.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.support.annotation.IntDef;

import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DBConversation;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.WXManager;
import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.Message_Table;
import com.hg.housekeeper.data.model.MyDialogEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LogUtil;

import icepick.State;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for one chat screen. It keeps the in-memory message list, loads history page by page
 * from the local database and sends messages.
 */
public class ChatPresenter extends BasePresenter<ChatActivity> {

    public static final int NORMAL = 1;
    public static final int FORCE = 0;
    private static final int REQUEST_MESSAGE = 1;
    private static final int REQUEST_HISTORY = 2;
    private static final int REQUEST_SET_READ = 3;
    private static final int REQUEST_ISDIALOG = 4;
    public int mSendType = NORMAL;
    private List<Message> mMessageList = new ArrayList<>();
    private int mDBPage;
    private String mHistoryBound;
    private String msgIds = "";
    @State
    private Conversation mConversation;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppApplication.getAppComponent().inject(this);

        // Reads mConversation when it starts, so setConversation must be called before
        // requestIsMydialog.
        restartableFirst(REQUEST_ISDIALOG, () ->
                DataManager.getInstance()
                        .isMyDialog(mConversation.mCustomerId, mConversation.mOpenId), (ChatActivity activity, Response<MyDialogEntity> entity) -> activity.setDialogLabel(entity.data.mIsDialoging), handleError());
        restartableFirst(REQUEST_HISTORY,
                () -> getHistoryObservable(),
                (chatActivity, messageList) -> {
                    // History pages are older messages, so they go at the front of the list.
                    mMessageList.addAll(0, messageList);
                    chatActivity.loadMoreComplete(messageList == null ? 0 : messageList.size(), mMessageList);
                }, handleError());
        restartableFirst(REQUEST_MESSAGE, () ->
                        DataManager.getInstance()
                                .getUnReadMsg(mConversation.mOpenId, Integer.toString(mConversation.mCustomerId), null, null, null, null
                                )
                                .map(listDataResponse -> {
                                    Response<List<Message>> listResponse = new Response<>(listDataResponse.code, listDataResponse.msg);
                                    listResponse.data = new ArrayList<>();
                                    listResponse.data.addAll(listDataResponse.data.list);
                                    return listResponse;
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (chatActivity, listResponse) -> {
                    List<Message> messageList = listResponse.data;
                    // New unread messages are added at the end, shown, then saved and marked read.
                    mMessageList.addAll(messageList);
                    chatActivity.refreshMessages(true, mMessageList);
                    saveUnreadMessage(messageList);
                }, handleError());
        restartableFirst(REQUEST_SET_READ, () -> DataManager.getInstance()
                        .setRead(mConversation.mOpenId, msgIds)
                , (chatAcivity, response) -> msgIds = null
                , handleError());
    }

    public void setMsgRead(String msgRead) {
        msgIds = msgRead;
        start(REQUEST_SET_READ);
    }

    /**
     * 存储未读消息
     */
    private void saveUnreadMessage(List<Message> data) {

        if (data == null || data.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).save();
            stringBuilder.append(data.get(i).getMsgId());
            stringBuilder.append(i < data.size() - 1 ? "," : "");
        }
        setMsgRead(stringBuilder.toString().trim());
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public void requestMessage() {
        start(REQUEST_MESSAGE);
    }

    public void requestHistoryMessage() {
        start(REQUEST_HISTORY);
    }

    public void requestIsMydialog() {
        start(REQUEST_ISDIALOG);
    }

    /**
     * 发送消息
     */
    public void sendMessage(AbsMessage message) {
        message.setCustomerId(mConversation.mCustomerId);
        // Creation time is stored in seconds since the epoch, as a string.
        message.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
        add(Observable.just(message)
                .flatMap(absMessage -> absMessage.cacheAndCompressLocalImage())
                .flatMap(r -> WXManager.getInstance().sendMessage(mSendType, mConversation.mOpenId, message))
                .doOnSubscribe(() -> addMessage(message.getMessage()))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((chatActivity, response) -> dealResult(chatActivity, message, 1), (chatActivity, throwable) -> {
                    dealResult(chatActivity, message, 0);
                    chatActivity.showError(throwable);
                })));
    }

    /**
     * code 1 means sent and 0 means failed. A conversation soft-deleted with isDel == 1 comes back
     * when a message is sent in it.
     */
    public void dealResult(ChatActivity activity, AbsMessage message, int code) {
        message.setStatus(code);
        message.update();
        activity.refreshMessages(true, mMessageList);
        Conversation conversation = DBConversation.getSingleConversations(mConversation.mCustomerId, mConversation.mOpenId);

        if (conversation != null && conversation.isDel == 1) {
            conversation.isDel = 0;
            conversation.update();
        }
    }

    public void addMessage(Message message) {
        Observable.just(message)
                .doOnSubscribe(message::save)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(message1 -> {
                    mMessageList.add(message1);
                    return mMessageList;
                })
                .compose(deliverFirst())
                .subscribe(split((chatActivity, messageList) -> chatActivity.refreshMessages(true, messageList)));
    }

    public String getTitle() {
        return mConversation == null ? "" : mConversation.mUserCarNO + "/" + mConversation.mUserName + "/" + mConversation.mUserNickName;
    }

    public String getAvatarUrl() {
        return mConversation == null ? "" : mConversation.mUserAvatar;
    }

    public Observable<List<Message>> getHistoryObservable() {
        LogUtil.d("dbPage:" + mDBPage);
        if (mDBPage == 0 || mHistoryBound == null) {
            mHistoryBound = getLastCreateTime();
        }
        // Pages go newest first with an offset of mDBPage times PAGE_SIZE, then each page is
        // reversed into oldest-first order. With a page size of 20, page 2 covers rows 40 to 59.
        List<Message> messageList = SQLite.select()
                .from(Message.class)
                .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .and(Message_Table.CreateTime.lessThanOrEq(mHistoryBound))
                .orderBy(Message_Table.CreateTime, false)
                .offset(mDBPage * Constant.PAGE_SIZE)
                .limit(Constant.PAGE_SIZE)
                .queryList();
        if (messageList != null) {
            Collections.reverse(messageList);
        }
        // Every page after the first is delayed by one second; only the first page has no delay.
        // Call init to start again from the newest page.
        mDBPage++;
        return Observable.just(messageList)
                .delay(mDBPage == 1 ? 0 : 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String getLastCreateTime() {
        Message message = SQLite.select()
                .from(Message.class)
                .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(Message_Table.CreateTime, false)
                .querySingle();
        // "0" is used when there are no stored messages. CreateTime is compared as stored.
        return message == null ? "0" : message.getCreateTime();
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public void deleteMessage(Message message) {
        Observable.just(message)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((chatActivity, message1) -> {
                    mMessageList.remove(message);
                    message1.delete();
                    chatActivity.refreshMessages(true, mMessageList);
                }, handleError()));
    }

    public void clearMessage() {
        Observable.just(null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((chatActivity, o) -> {
                    mMessageList.clear();
                    chatActivity.refreshMessages(false, mMessageList);
                }));
    }

    public void init() {
        mDBPage = 0;
    }

    public void setSendType(@SENDTYPE int sendType) {
        mSendType = sendType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaUtil.getInstance().stop();
    }

    @IntDef({FORCE, NORMAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SENDTYPE {
    }
}
