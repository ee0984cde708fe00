/*
 * Loads course search results for CourseSearchActivity and keeps a local keyword history. Two
 * restartable Nucleus requests run when started: one fetches the user's openid, which the activity
 * puts into video URLs, and one reads stored keywords, newest first, into mHistoryKeys and then
 * tells the activity to redraw its tags. The keyword field feeds getListData. setKeyword also
 * records the keyword in the CourseSearch table, while setTempKeyword and searchInHistoryByIndex
 * only change the field.
 */
package com.hg.housekeeper.module.ui.course;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CourseSearch;
import com.hg.housekeeper.data.model.CourseSearch_Table;
import com.hg.housekeeper.data.model.VideoMenuMode;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseSearchPresenter extends BaseListPresenter<VideoMenuMode.ViewMode, CourseSearchActivity> {
    /**
     * Ids for the two restartables. They must differ within this presenter, since start(id) picks
     * the request by id.
     */
    private static final int REQUEST_HISTORY = 1;
    public static int REQUEST_PERMISSION = 2;
    /**
     * Icepick keeps the openid across activity recreation.
     */
    @State
    public String mOpenId;
    /**
     * The same instance is handed to the activity's TagAdapter. It is only cleared and refilled,
     * never replaced.
     */
    public List<String> mHistoryKeys = new ArrayList<>();

    /**
     * Fixed at "0" here and sent with the keyword on every search.
     */
    private String fatherId = "0";
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_PERMISSION, () -> DataManager.getInstance()
                .getUserPermissions(), (courseSearchActivity, userPermission) -> {
            mOpenId = userPermission.mOpenId;
        }, handleError());

        // Clearing and refilling keeps the list instance the adapter holds. restartableFirst hands
        // the first result to the activity once it is attached.
        restartableFirst(REQUEST_HISTORY,
                () -> getLocalHistory()
                        .doOnNext(strings -> mHistoryKeys.clear())
                        .doOnNext(strings -> mHistoryKeys.addAll(strings))
                , (courseSearchActivity, stringList) -> {
                    courseSearchActivity.refreshLocalHistory();
                }, handleError());
    }


    public Observable<List<String>> getLocalHistory() {
        // The query runs when this method is called, on the calling thread. subscribeOn affects
        // only the mapping and emission. Rows come newest id first, and each row is reduced to its
        // keyword string.
        return Observable.from(SQLite.select().from(CourseSearch.class)
                .orderBy(CourseSearch_Table.id, false).queryList())
                .map(customerSearch -> customerSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<List<VideoMenuMode.ViewMode>>> getListData(int pageId) {
        // pageId is not used. Each call fetches all matches for the current keyword in one
        // request.
        return DataManager.getInstance().getSearchVideo(fatherId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void clearSearchHistory() {
        Delete.table(CourseSearch.class);
        showLocalHistory();
    }

    public void setKeyword(String constraint) {
        if (!TextUtils.isEmpty(constraint)) {
            // Deleting any row with the same keyword before saving keeps each keyword stored once.
            // A repeated keyword is saved again as a new row.
            Delete.table(CourseSearch.class, CourseSearch_Table.mKeyword.is(constraint));
            CourseSearch customerSearch = new CourseSearch();
            customerSearch.mKeyword = constraint;
            customerSearch.save();
        }
        keyword = constraint;
    }

    public void setTempKeyword(String temp){
        keyword = temp;
    }


    public void searchInHistoryByIndex(int position) {
        // position indexes mHistoryKeys in the order the tags show it. The keyword is not re-saved
        // here.
        keyword = mHistoryKeys.get(position);
        requestListData(true);
    }

    public String getKeyword(){
        return keyword;
    }

    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }
}
