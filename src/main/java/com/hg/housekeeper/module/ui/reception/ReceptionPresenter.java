/*
 * Runs the vehicle reception screen. onCreate registers numbered restartable requests, and the
 * public methods start them by id, sending results back to the ReceptionActivity view. Bill and
 * customer state lives in the ReceptionManager singleton, which the setters write into directly,
 * so every screen that reads that singleton sees the same draft bill. The order-detail request
 * reads mOrderId when it runs, so the id must be stored first. A successful save calls newInstance
 * on the manager and then opens the pending-order list.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillFileBean;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.MustInput;
import com.hg.housekeeper.data.model.OldPart;
import com.hg.housekeeper.data.model.WashCondition;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionPresenter extends BasePresenter<ReceptionActivity> {
    private final int REQUEST_OLD_PARTS = 1;
    private final int REQUEST_WASH_CONDITION = 2;
    private final int REQUEST_SAVE = 3;
    private final int REQUEST_ORDER = 4;
    private final int REQUEST_ORDER_DETAIL = 5;
    private final int REQUEST_INIT_PERMISSION = 6;
    /**
     * These ids are the keys that start() uses to pick a request registered in onCreate, so each
     * one must be different.
     */
    private static final int REQUEST_INIT_CHOICEDATA = 7;

    /**
     * Read lazily by the REQUEST_ORDER_DETAIL factory; getPendingOrderDetail sets it just before
     * starting that request.
     */
    private String mOrderId;



    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //RestartableFirst 相当于已完成或未完成只执行一次
        restartableFirst(REQUEST_WASH_CONDITION, () -> DataManager.getInstance().getCarWash().filter(result -> (!result.isListEmpty()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (view, result) -> view.showWashConditionDialog(result.data),
                handleError());

        // Like the wash-condition request above, the filter drops empty lists, so a dialog opens
        // only when at least one choice exists.
        restartableFirst(REQUEST_OLD_PARTS, () -> DataManager.getInstance().getOldParts().filter(result -> (!result.isListEmpty()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (view, result) -> view.showOldPartsDialog(result.data),
                handleError());

        // zip waits for both lists. An empty list falls back to a default-constructed item, so
        // initChoiceData gets the first entry or a default for each kind. The view takes the old
        // part first, the reverse of ChoiceInitData's constructor order.
        restartableFirst(REQUEST_INIT_CHOICEDATA, () ->Observable.zip(DataManager.getInstance().getCarWash(),  DataManager.getInstance().getOldParts(),  (result,result1)->new ChoiceInitData(result.isListEmpty()?new WashCondition():result.data.get(0), result1.isListEmpty()?new OldPart():result1.data.get(0))),
                (view, result) ->{view.initChoiceData(result.mOldPart,result.mWashCondition);});


        restartableFirstPro(REQUEST_SAVE, () -> {
            return ReceptionManager.getInstance().saveBill(false, 0, false);
        }, (view, result) -> {
            ToastUtil.showToast(result.msg);
            ReceptionManager.getInstance().newInstance();
            LaunchUtil.launchActivity(view, ReceptionPendingOrderActivity.class);
        });

        restartableFirst(REQUEST_ORDER, () -> {
            // The customer is read when the request starts; getPendingOrderList checks it for null
            // first because mCustomerID is dereferenced here.
            return DataManager.getInstance().getPendingOrderList(getBillCustomerInfo().mCustomerID);
        }, (view, result) -> view.showPendingOrderDialog(result.data), handleError());


        restartableFirstPro(REQUEST_ORDER_DETAIL, () -> {
            return ReceptionManager.getInstance().getOrderRecord(mOrderId);
        }, (view, result) -> {
            // The detail goes into the view first. Then two screens are launched in order, so the
            // bill edit screen ends up above the bill screen.
            view.showPendingOrderDetail(result);
            LaunchUtil.launchActivity(view, ReceptionBillActivity.class);
            LaunchUtil.launchActivity(view, ReceptionBillEditActivity.class);
        });

        restartableFirst(REQUEST_INIT_PERMISSION, () -> {
            // Results are observed on an io thread, not the main thread, so the result handler
            // below only writes manager state and makes no view calls.
            return DataManager
                    .getInstance()
                    .getUserPermissions()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io());
        }, (view, result) -> {
            // The edit-customer flag is set to true whatever the server sent, so canEditCustomer
            // returns true once this request has delivered.
            result.mIsEditOrderCust = true;
            ReceptionManager.getInstance().setReceptionPermission(result);
        });

    }

    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public void setOil(Integer value) {
        // Stored as a percent string, for example 40 becomes "40%"; checkInput compares against
        // "0%" to spot an unset oil level.
        getBillInfo().mOiltable = new StringBuilder(Integer.toString(value)).append("%").toString();
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
    }

    public void setRemark(String remark) {
        getBillInfo().mRemark = remark;
    }

    public void setCarWashType(WashCondition washCondition) {
        // Both the id and the display name are copied, so the bill can be sent by id and shown by
        // name.
        getBillInfo().mCarwashtype = washCondition.mId;
        getBillInfo().mCarwashtypeName = washCondition.mName;
    }

    public void setOldParts(OldPart oldParts) {
        getBillInfo().mOldparts = oldParts.mId;
        getBillInfo().mmOldpartsName = oldParts.mName;
    }

    public void setMileage(int mileage) {
        getBillInfo().mThemileage = mileage;
    }

    public void getPendingOrderList() {
        if (getBillCustomerInfo() != null) {
            start(REQUEST_ORDER);
        }
    }

    public void requestWashConditions() {
        start(REQUEST_WASH_CONDITION);
    }

    public void requestOldParts() {
        start(REQUEST_OLD_PARTS);
    }

    public void saveBillInfo() {
        // The map ignores the emitted value and reads the customer again, then deliverFirst passes
        // the boolean to the current view. true starts the save; false shows the missing-customer
        // reminder.
        add(Observable.just(getBillCustomerInfo())
                .map(info -> (getBillCustomerInfo() != null))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, isComplete) -> {
                    if (isComplete) {
                        start(REQUEST_SAVE);
                    } else {
                        view.showCustomerNoneRemind();
                    }
                })));
    }

    public void getPendingOrderDetail(String orderId) {
        mOrderId = orderId;
        start(REQUEST_ORDER_DETAIL);
    }

    public void initReceptionPermission() {
        start(REQUEST_INIT_PERMISSION);
    }

    public List<BillFileBean> getVoiceFileBeen(){
        return ReceptionManager.getInstance().getVoiceFiles();
    }

    public String getSignFilePath(){
        // Returns an empty string when no signature file is set, so callers never get null.
        return ReceptionManager.getInstance().getSignFile() == null ? "" :  ReceptionManager.getInstance().getSignFile().mFileUrl;
    }

    public Boolean canEditCustomer(){
        // The toast appears only when permission is missing; the caller still gets the flag either
        // way.
        boolean flag = ReceptionManager.getInstance().getReceptionPermission().mIsEditOrderCust;
        if(!flag){
            ToastUtil.showToast("没有修改单据客户资料的权限");
        }
        return flag;
    }

    public void initChoiceData() {
        start(REQUEST_INIT_CHOICEDATA);
    }

    /**
     * Carries the two zipped default selections from REQUEST_INIT_CHOICEDATA to the view.
     */
    public class ChoiceInitData{
        public WashCondition mWashCondition;
        public OldPart mOldPart;

        public ChoiceInitData(WashCondition washCondition,OldPart oldPart) {
            mWashCondition=washCondition;
            mOldPart=oldPart;
        }
    }

    public void checkInput(){
        // Checks each required field from the settings list. The first failure shows a toast, and
        // its return leaves the lambda, so only one message appears and nothing is launched.
        add (DataManager.getInstance().getInputSetting(3).compose(deliverFirst()).subscribe(split((view, mustInputs) -> {
            for (MustInput mustInput : mustInputs) {
                if ("TheMileage".equals(mustInput.mName)) {
                    // A mileage of 0 counts as not entered.
                    if (getBillInfo().mThemileage == 0) {
                        ToastUtil.showToast("里程不能为0");
                        return;
                    }
                } else if ("OilTable".equals(mustInput.mName)) {
                    // "0%" is what setOil(0) produces, so a zero oil reading counts as empty.
                    if (TextUtils.equals("0%",getBillInfo().mOiltable)){
                        ToastUtil.showToast("油表不能为空");
                        return;
                    }
                }
            }
            // Reached only when no required field failed.
            LaunchUtil.launchActivity(view,ReceptionBillActivity.class);
        },handleError())));
    }

    public Conversation getConversation(){
        // Copies the shared customer's identity into a new Conversation; customer info must be
        // set, because each field is dereferenced without a check.
        Conversation conversation = new Conversation();
        conversation.mUserName = getBillCustomerInfo().mCustName;
        conversation.mUserNickName = getBillCustomerInfo().mNickName;
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserCarNO = getBillCustomerInfo().mCarCode;
        conversation.mUserAvatar = getBillCustomerInfo().mHeadImgUrl;
        conversation.mOpenId = getBillCustomerInfo().mOpenId;
        return conversation;
    }
}
