/*
 * Drives a cash-withdrawal screen and its record list. cashOut() starts the request registered in
 * onCreate, which sends the employee id, amount and group id to the data manager; on success it
 * shows a toast, sets RESULT_OK and finishes the activity. getListData() loads paged withdrawal
 * records and marks each fetched row with mType 1. On page 1 it also puts a header row with mType
 * 0 first, built from the name, balance and amount fields. employeeId, groupId and the other
 * fields must be set through the setters before either request runs, because groupId is passed to
 * Long.parseLong.
 */
package com.bramevan.evaluationsystem.module.emprank;

import android.app.Activity;
import android.os.Bundle;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ExtractCash;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ExtractCashPresenter extends BaseListPresenter_evl<ExtractCash,ExtractCashActivity> {

    private String employeeId;
    private double cashOutAmount;
    /**
     * Request id shared by the registration in onCreate and the start() call in cashOut; both must
     * use the same value.
     */
    public final int REQUEST_OUT_AMOUNT=1;
    private  String groupId;
    private String empName;
    private double balance;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public double getCashOutAmount() {
        return cashOutAmount;
    }

    public void setCashOutAmount(double cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory lambda reads employeeId, cashOutAmount and groupId each time the request
        // runs, so values set after onCreate but before cashOut() are the ones sent.
        restartableFirstPro(REQUEST_OUT_AMOUNT,
                () -> DataManager_evl.getInstance().cashout(employeeId,cashOutAmount,Long.parseLong(groupId), AppContext.SIGN_ZT),
                (extractCashActivity, employeeListResponse) -> {
            ToastUtil.showToast("提现成功");
            extractCashActivity.setResult(Activity.RESULT_OK);
            extractCashActivity.finish();
        });

    }

    //开始提现
    public void cashOut(){
        start(REQUEST_OUT_AMOUNT);
    }

    @Override
    public Observable<Response<List<ExtractCash>>> getListData(int pageId) {
        return DataManager_evl.getInstance().cashOutRecord(employeeId, Long.parseLong(groupId),pageId, Constant.PAGE_SIZE).map(listResponse -> {
            // A null data list is replaced by an empty one so the loop and the add(0, ...) below
            // have a list to work on.
            if(listResponse.data==null){
                listResponse.data=new ArrayList<>();
            }
            for(ExtractCash entitiy:listResponse.data){
                entitiy.mType=1;
            }
            // Only the first page gets the header row. For example, with empName set and a balance
            // of 100.0, page 1 returns the header at index 0 followed by the fetched records,
            // while page 2 returns only records.
            if(pageId==1){
                ExtractCash extractCash=new ExtractCash();
                extractCash.mType=0;
                extractCash.extractCashAccount=empName;
                extractCash.accountBalance=balance;
                extractCash.extractCasMoney=cashOutAmount;
                listResponse.data.add(0,extractCash);
            }
            return listResponse;
        });
    }
}
