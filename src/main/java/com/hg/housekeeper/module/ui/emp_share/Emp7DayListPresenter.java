/*
 * Loads the employee's daily profit list and records its largest mMaoLi in maxValue, which the
 * activity uses as the bar scale. The list is repackaged into a new Response that keeps the
 * original code and message.
 */
package com.hg.housekeeper.module.ui.emp_share;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.EmpAnalyze;
import com.hg.housekeeper.data.model.EmpDay;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class Emp7DayListPresenter extends BaseListPresenter<EmpDay, Emp7DayProfitActivity> {

    /**
     * Set during each load, before the rows are delivered. It stays 0 when the list is empty or
     * every value is zero or negative.
     */
    public double maxValue;

    @Override
    public Observable<Response<List<EmpDay>>> getListData(int requestId) {
        return DataManager.getInstance().getEmployeeAnalyze().map(empAnalyzeResponse -> {

            maxValue = 0;
            // For example, values 120.5, 300 and 80 leave maxValue at 300.
            for (EmpDay mEmpDay : empAnalyzeResponse.data.mEmpDayList) {
                if (mEmpDay.mMaoLi > maxValue)
                    maxValue = mEmpDay.mMaoLi;
            }

            Response<List<EmpDay>> listResponse = new Response<>(empAnalyzeResponse.code,
                    empAnalyzeResponse.msg);
            listResponse.data = new ArrayList<>();
            listResponse.data.addAll(empAnalyzeResponse.data.mEmpDayList);
            return listResponse;
        });
    }
}
