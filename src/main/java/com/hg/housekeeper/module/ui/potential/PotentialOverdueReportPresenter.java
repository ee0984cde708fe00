/*
 * Supplies the list data for the overdue report screen: for any pageId it builds the same three
 * OverdueReport entries, each with a name, count and money string. It wraps them in a Response
 * with code 1 and an empty message. Observable.just emits that response once and completes, so
 * each page request gets the same three rows.
 */
package com.hg.housekeeper.module.ui.potential;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.OverdueReport;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PotentialOverdueReportPresenter extends BaseListPresenter<OverdueReport, PotentialOverdueReportActivity> {
    @Override
    public Observable<Response<List<OverdueReport>>> getListData(int pageId) {
        OverdueReport overdueReport = new OverdueReport();
        overdueReport.mName = "张三";
        overdueReport.mCount = 20;
        overdueReport.mMoney = "100.00";

        OverdueReport overdueReport1 = new OverdueReport();
        overdueReport1.mName = "李四";
        overdueReport1.mCount = 13;
        overdueReport1.mMoney = "103.00";

        OverdueReport overdueReport2 = new OverdueReport();
        overdueReport2.mName = "王五";
        overdueReport2.mCount = 15;
        overdueReport2.mMoney = "10023.00";

        List<OverdueReport> reports = new ArrayList<>();
        reports.add(overdueReport);
        reports.add(overdueReport1);
        reports.add(overdueReport2);

        Response<List<OverdueReport>> reportListResponse = new Response<>(1, "");
        reportListResponse.data = reports;
        return Observable.just(reportListResponse);
    }
}
