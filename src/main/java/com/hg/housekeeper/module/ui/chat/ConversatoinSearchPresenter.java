/*
 * Backs the conversation search screen. It searches the local conversation store by a shared
 * keyword, keeps search history in a DBFlow table, and sends pin, unpin and delete requests to the
 * server. Two restartable requests are registered in onCreate. REQUEST_SET calls setDialogStatus
 * with the fields setOpration fills just before starting it, then reloads the list.
 * REQUEST_HISTORY reads history newest first into mHistoryKeys and asks the activity to redraw its
 * tags. The keyword is set by setKeyword (saved), setTempKeyword (not saved) and
 * searchInHistoryByIndex, and getLocalConversation reads it.
 */
package com.hg.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DBConversation;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.ConversationSearch;
import com.hg.housekeeper.data.model.ConversationSearch_Table;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.utils.SPHelp;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会话查询
 */

public class ConversatoinSearchPresenter extends BaseListPresenter<Conversation, ConversationSearchActivity> {
    private static final int REQUEST_HISTORY = 1;

    /**
     * Shared with the activity's tag adapter. It is refilled in place by the REQUEST_HISTORY
     * chain, so tag indexes match positions here.
     */
    public List<String> mHistoryKeys = new ArrayList<>();
    private String fatherId = "0";
    private String mKeyword = "";


    private String since;
    private final int REQUEST_SET = 3;
    private String customerId = "";
    private String openid;
    /**
     * The chosen operation is kept across state restore through Icepick, and REQUEST_SET reads its
     * dialogType and operateType.
     */
    @State
    SetType setType = SetType.SET_TOP;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //设置置顶,取消置顶,删除会话
        restartableFirstPro(REQUEST_SET, () -> DataManager.getInstance().setDialogStatus(openid, customerId, setType.dialogType, setType.operateType),
                (activity, r) -> {
                    // After the server call the list is queried again with the current keyword, so
                    // the pin or delete shows up.
                    requestListData(true);
                });
        //搜索历史
        restartableFirst(REQUEST_HISTORY,
                () -> getLocalHistory().doOnNext(strings -> mHistoryKeys.clear())
                        .doOnNext(strings -> mHistoryKeys.addAll(strings)),
                (activity, r) -> activity.refreshLocalHistory(), handleError());

    }

    /**-------------------------------------------------------------------------------------------- 会话   --------------------------------------------------------------------------------------------*/

    public Observable<Response<List<Conversation>>> getLocalConversation() {
        // Filters local conversations by mKeyword and by ChatListPresenter's dialoging flag. The
        // response code is 1 when rows were found and 1000 when the list is null or empty.
        List<Conversation> list = DBConversation.getLocalLikeConversations(ChatListPresenter.ismIsMyDialoging(), mKeyword);
        Response<List<Conversation>> response = new Response<>(list != null && list.size() != 0 ? 1 : 1000, "");
        response.data = list;
        return Observable.just(response);
    }


    /**
     * 置顶、取消置顶或删除会话
     */
    public void setOpration(String openid, String customerId, SetType setType) {
        // The fields must be set before start, because the REQUEST_SET factory reads them when it
        // runs.
        this.setType = setType;
        this.customerId = customerId;
        this.openid = openid;
        start(REQUEST_SET);
    }

    @Override
    public Observable<Response<List<Conversation>>> getListData(int pId) {

        since = (String) SPHelp.getAppParam("SP_FIRST_TIME", "");
        // Results always come from the local search, not from the server.
        return getLocalConversation();
    }


    /**-------------------------------------------------------------------------------------------- 搜索历史   --------------------------------------------------------------------------------------------*/

    /**
     * 获取搜索历史
     */
    public Observable<List<String>> getLocalHistory() {
        // Passing false to orderBy sorts by id descending, so the newest keyword comes first.
        // queryList runs when this method is called, and the subscribe and observe schedulers only
        // move the emission and the list building.
        return Observable.from(SQLite.select().from(ConversationSearch.class).orderBy(ConversationSearch_Table.id, false).queryList())
                .map(customerSearch -> customerSearch.mKeyword).toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchHistory() {
        // Removes every history row, then restarts REQUEST_HISTORY so the cleared list reaches the
        // tags.
        Delete.table(ConversationSearch.class);
        showLocalHistory();
    }

    /**
     * 搜索
     */
    public void searchInHistoryByIndex(int index) {
        // The index comes from the tag layout and must still point into the list the tags were
        // drawn from.
        mKeyword = mHistoryKeys.get(index);
        requestListData(true);
    }

    /**
     * 加载历史
     */
    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Deleting any row with the same keyword before saving keeps entries unique. The new
            // row gets a fresh id, so a repeated search moves to the front. An empty keyword is
            // not saved but still becomes the current keyword.
            Delete.table(ConversationSearch.class, ConversationSearch_Table.mKeyword.is(keyword));
            ConversationSearch csSearch = new ConversationSearch();
            csSearch.mKeyword = keyword;
            csSearch.save();
        }
        mKeyword = keyword;
    }

    public void setTempKeyword(String keyword) {
        // Used for live typing, so keywords that are only typed never enter history.
        mKeyword = keyword;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getmKeyword() {
        return mKeyword;
    }
}
