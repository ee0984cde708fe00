/*
 * Loads one staff member's account-detail records, ten per page, through the shared Retrofit
 * service and passes the response through ComposeResponseData. The activity supplies the staff
 * through setStaff, and getListData dereferences it, so a null staff makes the request throw.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.AccountDetail;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

public class AccountDetailPresenter_hx extends BaseListPresenter_hx<AccountDetail,AccountDetailActivity_hx> {
    private Staff staff;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<AccountDetail>>> getListData(int getPageID) {
        // The page number comes from the base list presenter, and the page size is fixed at 10.
        return RetrofitDao_hx.getInstance().getApiService().getAccountDetailList(getStaff().id, getPageID, 10)
                .compose(new ComposeResponseData<>());
    }


    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }
}
