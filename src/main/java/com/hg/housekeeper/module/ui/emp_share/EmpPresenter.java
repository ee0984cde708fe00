/*
 * Registers three server requests for the employee screen; each runs when the view starts it by
 * its request id. One fetches the user's permissions and passes them to gotoQrCode, one fetches
 * the employee summary, caches it here and shows it, and one fetches the HuiFang type report for
 * the current timeType. The factories read empSummary's source and timeType only when their
 * request starts.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.EmpSummary;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class EmpPresenter extends BasePresenter<EmpActivity> {
    public static int REQUEST_HUIFANGTYPE = 1;

    public static int REQUEST_USERFENHONG_PERMISSION = 2;

    public static int REQUEST_SUMMARY = 3;

    /**
     * Read each time REQUEST_HUIFANGTYPE starts, so a new value only takes effect on the next
     * start of that request.
     */
    AffairActivity.TimeType timeType = AffairActivity.TimeType.HISTORY;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_USERFENHONG_PERMISSION, () -> {
            return DataManager.getInstance().getUserPermissions();
        }, (empActivity, userPermissions) -> {
            empActivity.gotoQrCode(userPermissions);
        }, handleError());

        restartableReplayPro(REQUEST_SUMMARY,
                () -> DataManager.getInstance().getEmployeeSummary()
                        .map(empSummaries -> empSummaries.get(0)).doOnNext(empSummary -> {
                    this.empSummary = empSummary;
                }),
                (empActivity, empSummary) -> {
                    empActivity.showEmpSummaryData(empSummary);
                });

        restartableFirstPro(REQUEST_HUIFANGTYPE,
                () -> DataManager.getInstance()
                        .getHuiFangTypeReport(timeType.value),
                (empActivity, response) -> {
                    empActivity.show(response.data);
                });
    }

    /**
     * Filled by the summary request; getEmpSummary returns null until that request has emitted.
     */
    private EmpSummary empSummary;

    @State
    public List dataList = new ArrayList<>();

    public EmpSummary getEmpSummary() {
        return empSummary;
    }
}
