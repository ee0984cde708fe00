/*
 * Loads the video menu for CourseFragment through DataManager and drops menu entries that have no
 * children. The request runs on an io thread and is delivered to the fragment on the main thread.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.VideoMenuInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoursePresenter extends BasePresenter<CourseFragment> {
    private final int REQUEST_MENU = 2;

    /**
     * Never changed in this class, so every request passes an empty keyword.
     */
    private String mKeyWord = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst registers the request under REQUEST_MENU, and getMenu starts it. Only
        // the first result or error is delivered, to showMenu or showErrorPage.
        restartableFirst(REQUEST_MENU,
                () -> DataManager.getInstance()
                        .getVideoMenuList(mKeyWord).filter(videoMenuInfo -> {
                            // 移除没有子项的菜单
                            if (videoMenuInfo.menulist.size() > 0) {
                                // Walks backwards so a removal does not shift entries still to be
                                // checked; e.g. with 4 entries, removing index 2 leaves indices 0
                                // and 1 where they were.
                                for (int i = videoMenuInfo.menulist.size() - 1; i >= 0; i--) {
                                    if (videoMenuInfo.menulist.get(i).mChildren == null
                                            || videoMenuInfo.menulist.get(i).mChildren.size() == 0) {
                                        videoMenuInfo.menulist.remove(i);
                                    }
                                }
                            }
                            // Always passes the result on; the filter is used only to prune the
                            // list.
                            return true;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (courseFragment, videoMenuInfo) -> courseFragment.showMenu(videoMenuInfo),
                (courseFragment, throwable) -> {
                    // 错误信息
                    courseFragment.showErrorPage(ErrorThrowable.convertError(throwable));
                }
        );
    }

    public void getMenu() {
        start(REQUEST_MENU);
    }
}
