/*
 * Supplies the search history list from the local CarHistory table rather than the network. The
 * rows are wrapped in the Response shape that BaseListPresenter consumes. It also stores the
 * original keyword handed over by the activity.
 */
package com.hg.housekeeper.module.ui.customer;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CarHistory;
import com.hg.housekeeper.data.model.CarHistory_Table;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCarSearchPresenter extends BaseListPresenter<CarHistory, CustomerCarSearchActivity> {
    private String mOriginKeyword; //原始搜索关键字

    @Override
    public Observable<Response<List<CarHistory>>> getListData(int pageId) {
        Response<List<CarHistory>> response = new Response<>(1, "");
        response.data = new ArrayList<>();
        // pageId is not used. Every call returns the newest rows, ordered by id descending and
        // capped at Constant.PAGE_SIZE.
        List<CarHistory> carHistories = SQLite.select().from(CarHistory.class).orderBy(CarHistory_Table.id, false).limit(Constant.PAGE_SIZE).queryList();
        response.data.addAll(carHistories);
        // The query has already run synchronously on the calling thread. subscribeOn and observeOn
        // only control where the finished response is emitted and delivered.
        return Observable.just(response).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setOriginKeyword(String originKeyword) {
        mOriginKeyword = originKeyword;
    }

    public String getOriginKeyword() {
        return "";
    }
}
