package com.hg.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.google.gson.Gson;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.SPHelp;

public class PersonalMainPresenter extends BasePresenter<PersonalMainFragment> {

    private final int REQUEST_PER_INFO = 1;
    private final int REQUEST_EMP_SUMMARY = 2;
    private final int REQUEST_HUIFANGTYPE2 = 3;
    AffairActivity.TimeType timeType = AffairActivity.TimeType.HISTORY;//回访类型默认为历史

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_PER_INFO, () -> DataManager.getInstance().getPersonalInfo(),
                (personalMainFragment, personalInfo) -> {
                    SPHelp.setUserParam("SP_PERSON_INFO", new Gson().toJson(personalInfo));
                    personalMainFragment.showPersonalInfo(personalInfo);
                }, handleError());

        restartableFirst(REQUEST_EMP_SUMMARY, () -> DataManager.getInstance().getEmployeeSummary(),
                (personalMainFragment, empSummaries) -> {
                    if (empSummaries != null && empSummaries.size() > 0)
                        personalMainFragment.showEmpSummaryData(empSummaries.get(0));
                    else
                        personalMainFragment.refreshComplete();
                }, (personalMainFragment, throwable) -> {
                    personalMainFragment.refreshComplete();
                    handleError().call(personalMainFragment, throwable);
                });
        //回访类型统计，历史
        restartableFirst(REQUEST_HUIFANGTYPE2, () -> DataManager.getInstance().getHuiFangTypeReport(timeType.value),
                (personalMainFragment, visitDataTypeResponse) -> personalMainFragment.showAffairCount(visitDataTypeResponse.data),
                handleError());
    }

    public void requestPageData() {
        start(REQUEST_PER_INFO);
        start(REQUEST_EMP_SUMMARY);
        start(REQUEST_HUIFANGTYPE2);
    }

    public int getTotalUnReadNum() {
        int empNum = (Integer) SPHelp.getAppParam("sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
        int systemNum = (Integer) SPHelp.getAppParam("sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
        return empNum + systemNum;
    }
}
