/*
 * Presenter behind the tutorial search screen. It loads the user's permission data to keep the
 * openid used in video URLs, keeps the list of saved search keywords, and supplies list data for
 * the current group and keyword. Saved keywords live in a local table of CourseSearch rows.
 * showLocalHistory restarts a request that reads those rows by descending id, refills mHistoryKeys
 * and tells the activity to redraw its tags. setKeyword stores a keyword while setTempKeyword only
 * sets it, and getListData reads fatherId and mKeyword at the time the list is requested.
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

public class TutorialSearchPresenter extends BaseListPresenter<VideoMenuMode, TutorialSearchActivity> {
    private static final int REQUEST_HISTORY = 1;
    public static int REQUEST_PERMISSION = 2;
    @State
    public String mOpenId;
    /**
     * Shared with the activity's TagAdapter, so change its contents in place rather than replacing
     * the list.
     */
    public List<String> mHistoryKeys = new ArrayList<>();

    private String fatherId = "0";
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first result to the view each time start is called
        // with this id.
        restartableFirst(REQUEST_PERMISSION, () -> {
            return DataManager.getInstance().getUserPermissions();
        }, (courseSearchActivity, userPermission) -> {
            mOpenId = userPermission.mOpenId;
        }, handleError());
        // The list is cleared and refilled before the activity is notified, so the tags redraw
        // from the new contents.
        restartableFirst(REQUEST_HISTORY, () -> getLocalHistory()
                        .doOnNext(strings -> mHistoryKeys.clear())
                        .doOnNext(strings -> mHistoryKeys.addAll(strings))
                , (activity, strings) -> {
                    activity.refreshLocalHistory();
                }, handleError());
    }

    @Override
    public Observable<Response<List<VideoMenuMode>>> getListData(int pageId) {
        // Groups with a null or empty mChildren are removed from the response in place, walking
        // backwards so that each removal does not shift indexes still to be visited; the filter
        // then passes every response on. For example, groups [A with 2 videos, B with 0, C with
        // null] leave [A].
        return DataManager.getInstance().getVideoList(fatherId, mKeyword)
                .filter(listResponse -> {
                    if (listResponse.data.size() > 0) {
                        for (int i = listResponse.data.size() - 1; i >= 0; i--) {
                            if (listResponse.data.get(i).mChildren == null || listResponse.data.get(i).mChildren.size() == 0) {
                                listResponse.data.remove(i);
                            }
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 本地搜索记录
     */
    public Observable<List<String>> getLocalHistory() {
        // The query runs when this method is called, on the caller's thread; subscribeOn only
        // moves the mapping and list building. Rows arrive by descending id and are reduced to
        // their keyword strings.
        return Observable.from(SQLite.select().from(CourseSearch.class).orderBy(CourseSearch_Table.id, false).queryList())
                .map(customerSearch -> customerSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void clearSearchHistory() {
        Delete.table(CourseSearch.class);
        showLocalHistory();
    }

    public void searchInHistoryByIndex(int position) {
        // position comes from the tag layout, which is built from mHistoryKeys; this keyword is
        // not saved to history again.
        mKeyword = mHistoryKeys.get(position);
        requestListData(true);
    }

    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Any row with the same keyword is deleted before saving, so each keyword is stored
            // once. An empty keyword is not stored but still becomes the search keyword.
            Delete.table(CourseSearch.class, CourseSearch_Table.mKeyword.is(keyword));
            CourseSearch courseSearch = new CourseSearch();
            courseSearch.mKeyword = keyword;
            courseSearch.save();
        }
        mKeyword = keyword;
    }

    public void setTempKeyword(String keyword) {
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
