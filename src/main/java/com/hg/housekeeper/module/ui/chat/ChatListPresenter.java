package com.hg.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DBConversation;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.WXManager;
import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.CouponSetInfo;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the conversation list: merges the server chat list into the local conversation
 * table and runs pin, unpin and delete requests for one or several selected conversations.
 */
public class ChatListPresenter extends BaseListPresenter<Conversation, ChatListFragment> {

    /**
     * 我的群发中群发列表
     */
    private static boolean mIsMyDialoging = false;
    @State
    public boolean canSelect = false;//是否开启选择某个设置的标志
    /**
     * Keyed by customer id, so selecting the same customer twice keeps one entry. put, remove and
     * clear notify ViewEnableAdapter after each change.
     */
    private Map<Integer, Conversation> selectedChat = new ConcurrentHashMap<>();//选中的对话
    private Map<Integer, CouponSetInfo.CouponUser> selectUsers = new ConcurrentHashMap<>();//选择的人
    private String since;
    private String keyWord = "";
    private String customerId = "";
    private String openid;
    /* 本地正在执行的任务 */
    @State
    private SetType setType = SetType.SET_TOP;
    private int mSendType = ChatPresenter.NORMAL;
    private final int REQUEST_SET = 3;
    private final int REQUEST_SET_MULTI = 4;

    /**
     * Both restartables read setType, openid and customerId when they start, so setOpration must
     * assign those fields before calling start.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Single-conversation pin or unpin. It has no error callback of its own, unlike
        // REQUEST_SET_MULTI.
        restartableFirstPro(REQUEST_SET,
                () -> DataManager.getInstance().setDialogStatus(openid, customerId, setType.dialogType, setType.operateType),

                (chatListFragment, response) -> {

                    // Only the pin and unpin cases show a toast; any other setType still refreshes
                    // the list.
                    switch (setType) {
                        case UNSET_TOP:
                            ToastUtil.showLongToast(chatListFragment.getContext(), "取消置顶成功");
                            break;
                        case SET_TOP:
                            ToastUtil.showLongToast(chatListFragment.getContext(), "置顶成功");
                            break;
                    }
                    requestListData(true);
                });
        // Multi-selection pin or unpin. On both success and failure it hides the selection window.
        restartableFirst(REQUEST_SET_MULTI,
                () -> DataManager.getInstance().setDialogStatus(openid, customerId, setType.dialogType, setType.operateType),

                (chatListFragment, response) -> {

                    switch (setType) {
                        case UNSET_TOP:
                            ToastUtil.showLongToast(chatListFragment.getContext(), "取消置顶成功");
                            break;
                        case SET_TOP:
                            ToastUtil.showLongToast(chatListFragment.getContext(), "置顶成功");
                            break;
                    }
                    chatListFragment.hiddenSelectedWindow();
                    requestListData(true);
                },
                (chatListFragment, throwable) -> {
                    chatListFragment.showError(throwable);//错误处理
                    chatListFragment.closeLoadingDialog();
                    chatListFragment.hiddenSelectedWindow();
                });
    }

    /**
     * 获取未读消息
     */
    private void getUnReadMsg(String openid, String customerId) {
        // Fetches unread messages for one conversation, stores them locally and then marks them as
        // read on the server.
        add(DataManager.getInstance().getUnReadMsg(openid, customerId, null, null, null, null)
                .map(listDataResponse -> {
                    // Copies code and msg into a Response whose data is a flat list of the
                    // returned messages.
                    Response<List<Message>> listResponse = new Response<>(listDataResponse.code, listDataResponse.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(listDataResponse.data.list);
                    return listResponse;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(split((chatListFragment, response) -> saveUnreadMessage(openid, response.data)
                        , handleError())));

    }

    /**
     * 存储未读消息
     */
    private void saveUnreadMessage(String openid, List<Message> data) {
        // Empty or null input returns early, so setRead is never called with an empty id list.
        if (data == null || data.size() == 0) {
            return;
        }
        StringBuilder stringMsgIdBuilder = new StringBuilder();
        // Joins ids with commas and no trailing one; for ids 7, 8 and 9 it sends "7,8,9".
        for (int i = 0; i < data.size(); i++) {
            data.get(i).save();
            stringMsgIdBuilder.append(data.get(i).getMsgId());
            stringMsgIdBuilder.append(i < data.size() - 1 ? "," : "");
        }
        add(DataManager.getInstance().setRead(openid, stringMsgIdBuilder.toString().trim())
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(split((chatListFragment, response) -> {
                    // 返回结果忽略
                }, handleError())));
    }

    /**
     * 发送消息
     */
    public void sendMessage(AbsMessage baseMessage, List<AbsMessage> messages) {
        // doOnSubscribe saves the messages locally before the send starts. The callbacks then set
        // status to 1 on success or 0 on failure.
        add(Observable.just(baseMessage)
                .flatMap(r -> WXManager.getInstance().sendMessage(mSendType, "", baseMessage))
                .doOnSubscribe(() -> saveMessage(messages))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((chatListFragment, response) -> {

                    ToastUtil.showLongToast(chatListFragment.getContext(), "积客券已发送!");
                    updateMessage(messages, 1);
                    chatListFragment.hiddenSelectedWindow();
                }, (chatListFragment, throwable) -> {
                    updateMessage(messages, 0);
                    chatListFragment.showError(throwable);
                    chatListFragment.hiddenSelectedWindow();
                })));
    }

    /**
     * 保存信息到本地
     */
    public void saveMessage(List<AbsMessage> user) {
        // Marks every message with status 1 before saving it; updateMessage later overwrites that
        // status with the real result.
        Observable.from(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(absMessage -> {
                    absMessage.setStatus(1);//成功
                    absMessage.save();
                });
    }

    public void updateMessage(List<AbsMessage> user, int status) {
        Observable.from(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(absMessage -> {
                    absMessage.setStatus(status);
                    absMessage.update();
                });
    }

    /**
     * 删除某个会话
     */
    public void delConversation(Conversation cvsn, SetType innersetType) {
        // Calls the server with the dialog and operate types from innersetType. The local rows are
        // deleted only after the server call succeeds.
        add(DataManager.getInstance().setDialogStatus(cvsn.mOpenId, String.valueOf(cvsn.mCustomerId), innersetType.dialogType, innersetType.operateType)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((chatListFragment, response) -> {

                    DBConversation.deleteConversations(cvsn.mCustomerId, cvsn.mOpenId);
                    ToastUtil.showLongToast(chatListFragment.getContext(), "删除成功");
                    // Fetching unread messages after the delete also marks them read on the
                    // server.
                    getUnReadMsg(cvsn.mOpenId, String.valueOf(cvsn.mCustomerId));
                    requestListData(true);
                }, handleError())));
    }

    /**
     * 对选中的会话置顶、取消置顶或删除
     */
    public void setOpration(Map<Integer, Conversation> chats, SetType type) {

        // Both branches build comma-joined customer ids and open ids in the map's iteration order,
        // so the two lists line up item by item.
        Iterator<Integer> iterator = chats.keySet().iterator();
        switch (type) {
            case SET_TOP:
            case UNSET_TOP:
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringOpenidBuffer = new StringBuffer();
                while (iterator.hasNext()) {
                    Integer customId = iterator.next();
                    // Flips the local pin flag rather than setting it from type, and saves it
                    // before the server replies. The flip is not reverted if the request fails.
                    chats.get(customId).mIsTop = !chats.get(customId).mIsTop;
                    chats.get(customId).update();
                    stringBuffer.append(String.valueOf(customId)).append(",");
                    stringOpenidBuffer.append(chats.get(customId).mOpenId).append(",");
                }
                this.setType = type;
                // The trailing comma is dropped. With an empty map, length is 0 and substring(0,
                // -1) throws.
                this.customerId = stringBuffer.substring(0, stringBuffer.length() - 1).toString();
                this.openid = stringOpenidBuffer.substring(0, stringOpenidBuffer.length() - 1).toString();
                start(REQUEST_SET_MULTI);
                break;
            case SET_DELETE:
                StringBuffer stringIdBuffer = new StringBuffer();
                StringBuffer stringOpenidBuffer1 = new StringBuffer();
                while (iterator.hasNext()) {
                    Integer customerId = iterator.next();
                    stringIdBuffer.append(String.valueOf(customerId)).append(",");
                    stringOpenidBuffer1.append(chats.get(customerId).mOpenId).append(",");

                }
                // Same trailing-comma trim, so an empty selection throws here too.
                String customerIds = stringIdBuffer.substring(0, stringIdBuffer.length() - 1).toString();
                String openids = stringOpenidBuffer1.substring(0, stringOpenidBuffer1.length() - 1).toString();

                add(DataManager.getInstance().setDialogStatus(openids, customerIds, type.dialogType, type.operateType)
                        .compose(deliverFirst())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(split((chatListFragment, response) -> {
                            for (Integer key : chats.keySet()) {
                                // Deletion is a local soft delete (isDel = 1) applied only after
                                // the server call succeeds.
                                chats.get(key).isDel = 1;
                                getUnReadMsg(chats.get(key).mOpenId, String.valueOf(key));
                                chats.get(key).update();
                            }
                            ToastUtil.showLongToast(chatListFragment.getContext(), "删除成功");
                            chatListFragment.hiddenSelectedWindow();
                            requestListData(true);
                        }, (chatListFragment, throwable) -> {
                            chatListFragment.showError(throwable);//错误返回
                            chatListFragment.closeLoadingDialog();
                            chatListFragment.hiddenSelectedWindow();
                        })));
                break;
            default:
                break;
        }
    }

    /**
     * 设置置顶或取消置顶
     */
    public void setOpration(Integer customerId, String openid, SetType type) {
        // Assumes the conversation exists locally; a null result throws before the type is
        // checked.
        Conversation localcvsn = getSingleConversations(customerId, openid);
        // The flag is toggled and saved for every type, even types the switch below ignores.
        localcvsn.mIsTop = !localcvsn.mIsTop;
        localcvsn.update();
        switch (type) {
            case SET_TOP:
            case UNSET_TOP:
                this.setType = type;
                this.customerId = String.valueOf(customerId);
                this.openid = localcvsn.mOpenId;
                start(REQUEST_SET);
                break;
            default:
                break;
        }
    }

    @Override
    public Observable<Response<List<Conversation>>> getListData(int pageId) {
        // since comes from the stored first-time parameter and defaults to the empty string.
        since = (String) SPHelp.getAppParam("SP_FIRST_TIME", "");
        return DataManager.getInstance().getChatList(since, keyWord).map(listDataResponse -> {
            Response<List<Conversation>> listResponse = new Response<>(listDataResponse.code, listDataResponse.msg);
            listResponse.data = new ArrayList<>();
            //没异常
            if (listResponse.code == 1000 || listResponse.code == 1) {
                List<Conversation> responseList = new ArrayList<>();
                responseList.addAll(listDataResponse.data.list);
                List<Conversation> tempLocalList = getLocalConversations();
                if (responseList != null && responseList.size() > 0) {
                    for (Conversation cvsn : responseList) {//服务器有回复列表情况
                        for (Conversation localcvsn : tempLocalList) {
                            // Local rows matching a server row by customer id or by open id are
                            // deleted, then replaced by the server row. Non-matching rows have
                            // their unread count reset to 0.
                            if (localcvsn.mCustomerId == cvsn.mCustomerId || TextUtils.equals(localcvsn.mOpenId, cvsn.mOpenId)) {
                                localcvsn.delete();
                            } else {
                                if (localcvsn.mUnreadMsgNum != 0) {
                                    localcvsn.mUnreadMsgNum = 0;
                                    localcvsn.update();
                                }
                            }
                        }
                        cvsn.alias = UserManager.getInstance().getSimpleAlias();
                        // Searchable name built as carNo/name/nickname.
                        cvsn.allName = new StringBuilder(cvsn.mUserCarNO).append("/").append(cvsn.mUserName).append("/").append(cvsn.mUserNickName).toString();
                        cvsn.save();
                    }
                } else {//服务器返回列表为空
                    for (Conversation localcvsn : tempLocalList) {
                        if (localcvsn.mUnreadMsgNum != 0) {
                            localcvsn.mUnreadMsgNum = 0;
                            localcvsn.update();
                        }
                    }
                }
                List<Conversation> conversationList = getLocalConversations();
                // The result is always read back from the local table. The code becomes 1000 when
                // that table is empty and 1 otherwise.
                listResponse.code = conversationList == null || conversationList.size() == 0 ? 1000 : 1;
                listResponse.data.addAll(conversationList);
            }
            return listResponse;
        });
    }

    @Override
    protected void handleErr(ChatListFragment view, Throwable throwable) {
        // For this error code the cached local conversations are shown before the base error
        // handling runs.
        if (ErrorThrowable.convertError(throwable).getCode() == 65793) {
            mDataList.clear();
            mDataList.addAll(getLocalConversations());
        }
        super.handleErr(view, throwable);
    }

    public Conversation getSingleConversations(Integer customerId, String openid) {
        return DBConversation.getSingleConversations(customerId, openid);
    }

    /**
     * 获取数据库中的聊天列表
     */
    public List<Conversation> getLocalConversations() {
        return DBConversation.getLocalConversations(mIsMyDialoging);
    }

    public Map<Integer, CouponSetInfo.CouponUser> getSelectUsers() {
        return selectUsers;
    }


    public Map<Integer, Conversation> getSelectedChat() {
        return selectedChat;
    }

    public void setmIsMyDialoging(boolean mIsMyDialoging) {
        this.mIsMyDialoging = mIsMyDialoging;
    }

    public static boolean ismIsMyDialoging() {
        return mIsMyDialoging;
    }

    public void put(Integer integer, Conversation conversation) {
        getSelectedChat().put(integer, conversation);
        ViewEnableAdapter.getInstance().notifyChanged(getSelectedChat());
    }

    public void remove(Integer integer) {
        getSelectedChat().remove(integer);
        ViewEnableAdapter.getInstance().notifyChanged(getSelectedChat());
    }

    public void clear() {
        getSelectedChat().clear();
        ViewEnableAdapter.getInstance().notifyChanged(getSelectedChat());
    }


}
