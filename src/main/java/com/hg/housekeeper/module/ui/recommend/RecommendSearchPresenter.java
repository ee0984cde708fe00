/*
 * Supplies list pages to the search screen. While isReturn is true, which is its starting value,
 * each page is built locally as an empty list with code 1 and no request is made, so the screen
 * opens empty. After setReturn(false), each page comes from DataManager.getRecommendList, which is
 * given the type id, the keyword, a page size of 30, the page id and the current user's login
 * name. The paged result is then flattened into a plain list.
 */
package com.hg.housekeeper.module.ui.recommend;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RecommendSearchPresenter extends BaseListPresenter<Recommend.RecommendEntity, RecommendSearchActivity> {

    private int typeId = 0;
    private String keyword = "";
    private int pageSize = 30;
    /**
     * Stays true until the activity clears it on a search, so loads that happen before any search
     * get an empty page.
     */
    private boolean isReturn = true;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    @Override
    public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int pageId) {
        Observable<Response<List<Recommend.RecommendEntity>>> observable;

        if (isReturn) {
            // The locally built response carries code 1 and an empty message.
            Response<List<Recommend.RecommendEntity>> r = new Response<>(1, "");
            r.data = new ArrayList<>();
            observable = Observable.just(r);
        } else {
            observable = DataManager.getInstance().getRecommendList(typeId, keyword, pageSize, pageId, UserManager.getInstance().getSimpleUserInfo().loginName)
                    .map(response -> {
                        // Keeps the server's code and message and replaces only the payload,
                        // copying listData into a fresh ArrayList of entities.
                        Response<List<Recommend.RecommendEntity>> r = new Response<List<Recommend.RecommendEntity>>(response.code, response.msg);
                        r.data = new ArrayList<>();
                        r.data.addAll(response.data.listData);
                        return r;
                    });
        }

        return observable;

    }
}
