/*
 * Fetches receivables filtered by the current keyword and splits each response in two: the row
 * list goes back to the list base class, and the summary totals go to the activity's statistics
 * line.
 */
package com.hg.housekeeper.module.ui.report.financial;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Collection;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionPresenter extends BaseListPresenter<Collection.CollectionEntity, CollectionActivity> {

    /**
     * Starts empty, so the first load asks for the list with no filter text.
     */
    private String keyword = "";

    @Override
    public Observable<Response<List<Collection.CollectionEntity>>> getListData(int pageId) {
        return DataManager.getInstance().getCollectionList(keyword)
                .flatMap(collectionResponse -> {
                    // The code and message are copied, and a fresh list holds only the rows,
                    // matching the list type the base class expects.
                    Response<List<Collection.CollectionEntity>> listResponse = new Response<>(collectionResponse.code, collectionResponse.msg);
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(collectionResponse.data.mList);
                    // This is a side effect inside the stream, and it runs each time a response
                    // arrives.
                    showTotalInfo(collectionResponse.data);
                    return Observable.just(listResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    private void showTotalInfo(Collection data) {
        // deliverFirst holds the value until a view is attached, so the totals still reach the
        // activity if the reply arrives while it is detached.
        add(Observable.just(data).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(CollectionActivity::showStatistics)));


    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
