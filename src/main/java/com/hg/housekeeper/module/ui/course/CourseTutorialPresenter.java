/*
 * Supplies JikeTutorialActivity with the course groups under a parent id, each group carrying its
 * child videos. It also fetches the user's openid, which the activity puts into video URLs. The
 * activity sets fatherId from its launch extras, and groups with no children are dropped from each
 * response.
 */
package com.hg.housekeeper.module.ui.course;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.VideoMenuMode;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseTutorialPresenter extends BaseListPresenter<VideoMenuMode, JikeTutorialActivity> {
    public static int REQUEST_PERMISSION = 2;
    @State
    public String mOpenId;

    /**
     * Defaults to "0" until setFatherId is called. mKeyword stays empty, so the whole group is
     * listed.
     */
    private String fatherId = "0";
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_PERMISSION, () -> DataManager.getInstance()
                .getUserPermissions(), (courseSearchActivity, userPermission) -> {
            mOpenId = userPermission.mOpenId;
        }, handleError());
    }


    @Override
    public Observable<Response<List<VideoMenuMode>>> getListData(int pageId) {
        return DataManager.getInstance().getVideoList(fatherId, mKeyword)
                .filter(listResponse -> {
                    //删除没有子级的节点
                    if (listResponse.data.size() > 0) {
                        // The loop walks backward so that removing an entry does not shift indices
                        // still to be checked. For example, children counts [0, 3, 0] remove index
                        // 2 and then index 0, leaving one group. The filter always returns true,
                        // so the response is only trimmed, never dropped.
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


    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }
}
