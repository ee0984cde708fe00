/*
 * Supplies pages of History records for the exchange record list. Each call asks the API's
 * getMembergetList for the requested page at ten items per page. ComposeResponseData turns the
 * call's stream into the Response the base list presenter consumes.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class ExchangeAwardRecordPresenter_hx extends BaseListPresenter_hx<History,ExchangeAwardRecordListActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<History>>> getListData(int pageId) {
        // The page size is fixed at 10; pageId is passed through unchanged from the base list
        // presenter.
        return RetrofitDao_hx.getInstance().getApiService().getMembergetList(pageId, 10)
                .compose(new ComposeResponseData<List<History>>());
    }
}
