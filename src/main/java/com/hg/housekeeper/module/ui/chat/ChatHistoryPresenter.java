/*
 * Shows one customer's chat history from the local SQLite store, newest first and one page at a
 * time, and refills that store from the server on demand. List reads go through
 * getHistoryObservable at the page held in mCurPage, which refreshHistoryData sets. The page count
 * comes from counting stored rows and reaches the view through REQUEST_COUNT. loadMore starts
 * REQUEST_All, whose non-empty result replaces the stored rows, reloads the list and recounts
 * pages. Every local query filters on the conversation's customer id and the current user's alias,
 * so setConversation must run before any request starts.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.Message_Table;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatHistoryPresenter extends BaseListPresenter<Message, ChatHistoryActivity> {
    /**
     * Restartable id for the server fetch that loadMore starts.
     */
    public static final int REQUEST_All = 3;
    /**
     * Restartable id for the page count, started when a view attaches and after each non-empty
     * fetch.
     */
    private static final int REQUEST_COUNT = 2;
    public static final int REQUEST_LOADMORE = 4;
    private Conversation mConversation;
    /**
     * Zero-based page offset used by every list request.
     */
    private int mCurPage = 0;
    public int totalPage = 0;

    /**
     * Sent as the last argument of the server fetch; loadMore resets it to empty when no rows are
     * listed.
     */
    public String lastTimes = "";

    @Override
    public Observable<Response<List<Message>>> getListData(int pageId) {
        // Reads the page in mCurPage rather than pageId, so paging follows refreshHistoryData.
        return getHistoryObservable(mCurPage, Constant.PAGE_SIZE);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_All, () ->
                DataManager.getInstance().getUnReadMsg(mConversation.mOpenId, String.valueOf(mConversation.mCustomerId), 1, -1, null, lastTimes)
                , (view, response) -> {
                    // A null or empty result leaves stored rows as they are and re-enables the
                    // button that loadMore disabled.
                    if (response.data == null || response.data.list.size() == 0) {
                        ToastUtil.showLongToast(view, "已无更多数据!");

                        view.getTvLoadMore().setEnabled(true);
                    } else {
                        // Local rows for this customer and alias are dropped only once the fetched
                        // list has come, so that it replaces them rather than adding duplicates,
                        // and a failed or empty fetch keeps them.
                        SQLite.delete().
                                from(Message.class).
                                where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                                .query();
                        for (int i = 0; i < response.data.list.size(); ++i) {
                            Message message = response.data.list.get(i);
                            message.setStatus(1);
                            message.save();
                        }
                        ToastUtil.showLongToast(view, "加载完成!");
                        // Reloads the current page from the new rows, then recounts pages because
                        // the row count has changed.
                        requestListData(true);
                        start(REQUEST_COUNT);
                    }
                });

        restartableFirst(REQUEST_COUNT, () ->
                getTotalPageObservable()
                , (view, number) -> {
                    totalPage = number;
                    view.setTotalCount(number);
                });
    }

    @Override
    protected void onTakeView(ChatHistoryActivity view) {
        super.onTakeView(view);
        // Recounting on each view attach keeps the shown total in step with the store.
        start(REQUEST_COUNT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaUtil.getInstance().stop();
    }

    /**
     * 获取页数
     */
    private Observable<Integer> getTotalPageObservable() {
        // Counts matching rows on the io scheduler and rounds up to whole pages: if PAGE_SIZE were
        // 10, 25 rows give 2 + 1 = 3 pages, 20 rows give 2 and 0 rows give 0.
        return Observable.create(subscriber -> {
            long count = SQLite.selectCountOf().from(Message.class)
                    .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                    .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                    .count();
            subscriber.onNext(count);
            subscriber.onCompleted();
        }).map(aLong -> (aLong.toString())).
                map(s -> (Integer.parseInt(s))).
                map(integer -> ((integer % Constant.PAGE_SIZE == 0 ? 0 : 1) + integer / Constant.PAGE_SIZE)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<List<Message>>> getHistoryObservable(int pageIndex, int PageSize) {

        // Runs at once on the calling thread; only the emission below is moved to io. With
        // pageIndex 2 and PageSize 20 it skips 40 rows and returns the next 20.
        List<Message> messageList = SQLite.select().
                from(Message.class).
                where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(Message_Table.CreateTime, false)
                .limit(PageSize).offset(pageIndex * PageSize).
                        queryList();
        Response<List<Message>> response;
        // An empty page gets code 1000 and a non-empty one code 1; data is set to a list either
        // way.
        if (messageList == null || messageList.size() == 0) {
            response = new Response<List<Message>>(1000, "");
        } else {
            response = new Response<List<Message>>(1, "");
        }
        response.data = new ArrayList<>();
        response.data.addAll(messageList);

        return Observable.just(response).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshHistoryData(int curIndex) {
        // Turns the view's one-based page number into the zero-based offset, so 1 gives page 0.
        mCurPage = curIndex - 1;
        requestListData(true);
    }

    public void loadMore(Context context, TextView tvLoadMore) {
        tvLoadMore.setEnabled(false);
        if (mDataList == null || mDataList.size() == 0) {
            lastTimes = "";
        }
        start(REQUEST_All);

    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public String getAvatarUrl() {
        if (mConversation == null) {
            return "";
        } else {
            return mConversation.mUserAvatar;
        }
    }

    /**
     * Resets both fields to "0", deletes this customer's stored rows and cached files, then
     * reloads.
     */
    public void clearChatRecord(EditText edtCurIndex, TextView tvtotal) {
        edtCurIndex.setText("0");
        tvtotal.setText("0");
        SQLite.delete().
                from(Message.class).
                where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .query();
        FileUtils.deleteFilesInDir(UserManager.getInstance().getCurCacheFile(Integer.toString(mConversation.mCustomerId)));
        // The store is now empty for this customer, so page 1 comes back with code 1000 and an
        // empty list.
        refreshHistoryData(1);
    }
}
