/*
 * Builds the paged list request for one select fragment, filtered by keyword and project type. It
 * reshapes the server reply into the list response the base list presenter expects.
 */
package com.hg.housekeeper.module.ui.potential;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.PotentialProjectSelect;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectSelectPresenter extends BaseListPresenter<PotentialProjectSelect.DataEntity, PotentialProjectSelectFragment> {

    /**
     * The defaults mean no keyword and type -1, the all-types filter, until the setters are
     * called. pageSize stays fixed at 20 per page.
     */
    private String keyword = "";
    private int projectType = -1;
    private int pageSize = 20;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }


    @Override
    public Observable<Response<List<PotentialProjectSelect.DataEntity>>> getListData(int pageId) {
        return DataManager.getInstance().getPotentialProjectSelect(keyword, projectType, pageSize, pageId)
                .map(response -> {
                    // The new Response keeps the server's code and message but carries only the
                    // items copied out of mListData.
                    Response<List<PotentialProjectSelect.DataEntity>> r = new Response<>(response.code, response.msg);
                    r.data = new ArrayList<>();
                    r.data.addAll(response.data.mListData);
                    return r;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
