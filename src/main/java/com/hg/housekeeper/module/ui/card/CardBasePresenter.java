/*
 * Holds the card form's state (the loaded customer and the CardPayParams the activity fills) and
 * runs the requests behind it through DataManager. Each request is added to the presenter's
 * subscriptions, and results are delivered to the attached activity through deliverFirst and
 * split, with errors going to handleError. The order id is set once in onCreate from the current
 * time. launchAccount chains a duplicate card code check, a signature upload and the move to the
 * account screen.
 */
package com.hg.housekeeper.module.ui.card;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CardOrPackage;
import com.hg.housekeeper.data.model.CardPayParams;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Supper;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.util.List;

import rx.Observable;

public class CardBasePresenter extends BasePresenter<CardBaseActivity> {
    private BillCustomerInfo mBillCustomerInfo;
    private CardPayParams mCardPayParams;

    public CardBasePresenter() {
        // Created in the constructor, so the params exist before any view listener writes to them.
        mCardPayParams = new CardPayParams();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A timestamp to hundredths of a second, for example "2301011230455" followed by "12" at
        // 12:30:45.12, serves as the order id.
        mCardPayParams.setOrderId(TimeUtils.getNowTimeString("yyyyMMddHHmmssSS"));
    }

    public void setBillCustomerInfo(BillCustomerInfo info) {
        // Keeps the pay params' customer id in step with the stored customer.
        getCardPayParams().setCustomerId(info.mCustomerID);
        mBillCustomerInfo = info;
    }

    public CardPayParams getCardPayParams() {
        return mCardPayParams;
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    /**
     * Reads the current customer on every call, so a customer must already be loaded; the
     * activity's WeChat click is filtered to guarantee this.
     */
    public Conversation getConversation() {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserName = getBillCustomerInfo().mCustName;
        conversation.mUserNickName = getBillCustomerInfo().mNickName;
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserCarNO = getBillCustomerInfo().mCarCode;
        conversation.mUserAvatar = getBillCustomerInfo().mHeadImgUrl;
        conversation.mOpenId = getBillCustomerInfo().mOpenId;
        return conversation;
    }

    public void getBillCustomerInfoById(int customerId) {
        // The loaded info goes to showBillCustomerInfo on the view.
        add(DataManager.getInstance().getBillCustomerInfo(customerId)
                .compose(deliverFirst())
                .subscribe(split(CardBaseActivity::showBillCustomerInfo, handleError())));
    }

    public Observable<List<Supper>> getSupperList() {
        return DataManager.getInstance().getCardSupperList();
    }

    public Observable<List<CardOrPackage>> getCardOrPackageList(int kind) {
        return DataManager.getInstance().getCardOrPackageList(kind);
    }

    public void getPackagePrice(int packageId) {
        add(DataManager.getInstance().getPackagePrice(packageId)
                .compose(deliverFirst())
                .subscribe(split((view, result) -> {
                    // The raw price is formatted before the view gets it.
                    view.showPackagePrice(NumberUtils.priceFormat(result.mPrice));
                }, handleError())));
    }

    public void getCreateCode(String mobile) {
        // The code created for this mobile number is written into the card code field through
        // showCardCode.
        add(DataManager.getInstance().getCreateCode(mobile)
                .compose(deliverFirst())
                .subscribe(split((view, result) -> view.showCardCode(result.mCode), handleError())));
    }

    /**
     * Optionally checks the card code for duplicates, uploads a local signature file,
     * then opens the account page.
     */
    public void launchAccount(boolean judgeCardCode) {
        add(Observable.just(judgeCardCode)
                .flatMap(isJudge -> isJudge ? DataManager.getInstance().judgingCodeRepeat(mCardPayParams.getCode()).flatMap(aBoolean -> aBoolean ? Observable.error(new ErrorThrowable(-1, "已存在相同的卡号")) : Observable.just(true)) : Observable.just(false))
                .flatMap(o -> Observable.just(mCardPayParams.getSignatureUrl()))
                .flatMap(signUrl -> {
                    // Only a non-empty path to an existing local file is uploaded, and the URL of
                    // the first uploaded file replaces it. Anything else, such as an empty value
                    // or an already remote URL, passes through unchanged.
                    return !TextUtils.isEmpty(signUrl) && FileUtils.isFileExists(signUrl) ? DataManager.getInstance().uploadFile(new File(signUrl)).map(fileBeen -> fileBeen.get(0).mFileUrl) : Observable.just(signUrl);
                })
                .compose(deliverFirst())
                .subscribe(split((view, result) -> {
                    // Stores the final URL before launching, so the account screen receives the
                    // uploaded signature rather than the local path.
                    mCardPayParams.setSignatureUrl(result);
                    view.closeLoadingDialog();
                    LaunchUtil.launchActivity(view, CardAccountActivity.class, CardAccountActivity.buildBundle(getCardPayParams()));
                }, handleError())));
    }
}
