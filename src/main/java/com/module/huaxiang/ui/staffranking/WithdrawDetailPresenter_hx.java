/*
 * Supplies pages of WithdrawDetail records. Each call asks the API's getWithdrawDetail for the
 * requested page at ten items per page. ComposeResponseData turns the call's stream into the
 * Response the base list presenter consumes.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.WithdrawDetail;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class WithdrawDetailPresenter_hx extends BaseListPresenter_hx<WithdrawDetail,WithdrawDetailActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<WithdrawDetail>>> getListData(int pageId) {
        // The page size is fixed at 10 and no other filter is sent, so every page comes from the
        // same unfiltered query.
        return RetrofitDao_hx.getInstance().getApiService().getWithdrawDetail(pageId, 10)
                .compose(new ComposeResponseData<List<WithdrawDetail>>());
    }

}
