/*
 * Presents and edits the bill held by the ReceptionManager singleton, whose lists hold the bill's
 * products and description entries, while this presenter keeps a combined mProjects list of
 * description entries followed by products for the screen. Save, construction-reminder and
 * order-detail requests are registered once in onCreate and fired later by start with their id. A
 * successful save chains into an order-detail reload, which rebuilds mProjects and posts a sticky
 * PendingOrderEvent. Edits replace or remove entries in both the manager's lists and mProjects so
 * the two stay aligned, and totals are computed off the main thread and handed to the activity.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.event.PendingOrderEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionBillEditPresenter extends BasePresenter<ReceptionBillEditActivity> {

    /**
     * Request ids passed to start; each must match the id used when the request is registered in
     * onCreate.
     */
    private final int REQUEST_SAVE = 1;
    private final int REQUEST_ORDER_DETAIL = 2;
    private final int REQUEST_CONSTRUCTION_REMIND = 3;
    /**
     * Save arguments kept between saveBillInfo(boolean, int, boolean) and the registered save
     * request, which reads them when it runs rather than when it is registered.
     */
    private boolean mIsSendOut;
    private int mAction;
    private boolean mIsShowXX;
    /**
     * Display list rebuilt by refreshCurProduct; it holds the same objects as the manager's lists,
     * so replace and remove must update both.
     */
    private List<Project> mProjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Builds mProjects before any request can deliver, so getProjects is already filled right
        // after creation.
        refreshCurProduct();
        // A successful save immediately starts the order-detail reload, so the view gets the save
        // result and then, separately, a refreshed list.
        restartableFirstPro(REQUEST_SAVE, () ->
                        ReceptionManager.getInstance().saveBill(mIsSendOut, mAction, mIsShowXX)
                                .doOnNext(response -> refreshOrderDetail()),
                (receptionBillEditActivity, response) -> {
                    receptionBillEditActivity.saveBillResult(mIsSendOut, mAction, mIsShowXX, response);
                });

        // Products are sent as one JSON string built by Gson, together with the customer id and
        // the bill's makespan in seconds.
        restartableFirstPro(REQUEST_CONSTRUCTION_REMIND, () ->
                        DataManager.getInstance().sendConstructionReminder(getBillCustomerInfo().mCustomerID,
                                getBillInfo().mMakespan, new Gson().toJson(getBillProducts())),
                (receptionBillEditActivity, response) -> {
                    ToastUtil.showToast(response.msg);
                });

        restartableFirstPro(REQUEST_ORDER_DETAIL, () ->
                        ReceptionManager.getInstance().getOrderRecord(getBillInfo().mOrderid),
                (receptionBillEditActivity, billInfo) -> {
                    // Runs after the manager holds the reloaded order, so mProjects is rebuilt
                    // from the fresh lists.
                    refreshCurProduct();
                    //发送粘性事件
                    EventBus.getDefault().removeAllStickyEvents();
                    EventBus.getDefault().postSticky(new PendingOrderEvent());
                });


    }

    public List<Project> getProjects() {
        return mProjects;
    }

    public List<BillProduct> getBillProducts() {
        return ReceptionManager.getInstance().getBillProducts();
    }

    public List<BillDescribe> getBillDescribes() {
        return ReceptionManager.getInstance().getBillDescribes();
    }

    /**
     * Both type checks run independently, and the object is always dropped from mProjects, even
     * when it is neither type.
     */
    public void remove(Project project) {
        if (project instanceof BillProduct) {
            getBillProducts().remove(project);
        }
        if (project instanceof BillDescribe) {
            getBillDescribes().remove(project);
        }
        mProjects.remove(project);
    }

    public void replaceProduct(BillProduct product) {
        // Finds bill products with the same mProductID and swaps the new object in wherever the
        // old one sits, both in the manager list and in mProjects. Collections.replaceAll only
        // sets elements, so changing the list being iterated is not a structural modification. If
        // nothing matches, nothing is emitted and refreshBillInfo is not called.
        Observable.from(getBillProducts())
                .filter(product1 -> product1.mProductID == product.mProductID)
                .map(findP -> {
                    Collections.replaceAll(ReceptionManager.getInstance().getBillProducts(), findP, product);
                    Collections.replaceAll(mProjects, findP, product);
                    return mProjects;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionBillEditActivity, products) -> {
                    LogUtil.d(new Gson().toJson(products));
                    receptionBillEditActivity.refreshBillInfo();
                }, handleError()));

    }

    /**
     * Description entries always come before products; clearing first avoids duplicates when this
     * runs again after a reload.
     */
    public void refreshCurProduct() {
        mProjects.clear();
        mProjects.addAll(getBillDescribes());
        mProjects.addAll(getBillProducts());
    }

    public void replaceBillDescribe(BillDescribe billDescribe) {
        // Same replacement as replaceProduct, matched by mID across the bill's description
        // entries.
        Observable.from(getBillDescribes())
                .filter(describe -> describe.mID == billDescribe.mID)
                .map(find -> {
                    Collections.replaceAll(getBillDescribes(), find, billDescribe);
                    Collections.replaceAll(mProjects, find, billDescribe);
                    return mProjects;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionBillEditActivity, products) -> {
                    LogUtil.d(new Gson().toJson(products));
                    receptionBillEditActivity.refreshBillInfo();
                }, handleError()));
    }

    /**
     * The fields must be set before start, because the registered save factory reads them when the
     * request runs.
     */
    public void saveBillInfo(boolean isSendOut, int action, boolean isShowXX) {
        mIsSendOut = isSendOut;
        mAction = action;
        mIsShowXX = isShowXX;
        start(REQUEST_SAVE);
    }

    /**
     * Variant without the registered request: the caller subscribes itself, and a successful save
     * still triggers the order-detail reload.
     */
    public Observable<Response> saveBillInfo() {
        return ReceptionManager.getInstance().saveBill(mIsSendOut, mAction, mIsShowXX)
                .doOnNext(response -> refreshOrderDetail());
    }

    public void refreshBottomAllPrice() {
        // Package products are skipped. Example: non-package items with mBeforeDiscount 100 and 50
        // and mSum 80 and 50 give receivables 150, totalPrice 130 and discounts 20. An empty
        // product list shows all three as zero.
        add(Observable.create((Observable.OnSubscribe<TotalPrice>) subscriber -> {
            double receivables = 0.00;//应收
            double discounts = 0.00;//优惠
            double totalPrice = 0.00;//应付

            for (BillProduct billProduct : getBillProducts()) {
                if (!billProduct.isPackageProduct()) {
                    receivables += billProduct.mBeforeDiscount;
                    totalPrice += billProduct.mSum;
                }
            }
            discounts = receivables - totalPrice;
            subscriber.onNext(new TotalPrice(receivables, discounts, totalPrice));
            subscriber.onCompleted();
        })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionBillEditActivity, totalPrice) -> {
                    receptionBillEditActivity.showTotalPrice(totalPrice.receivables, totalPrice.discounts, totalPrice.totalPrice);
                }, handleError())));
    }

    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public BillCustomerInfo.CardListBean getCurCard() {
        return ReceptionManager.getInstance().getCurrentVipCard();
    }

    /**
     * mMakespan is stored in seconds; the setter divides by 1000 and truncates, so 1500 ms is
     * stored as 1 s and read back as 1000 ms.
     */
    public long getMakeSpanTime() {
        return getBillInfo().mMakespan * 1000;
    }

    public void setMakeSpanTime(long makeSpanTime) {
        getBillInfo().mMakespan = makeSpanTime / 1000;
    }

    //发送施工提醒
    public void sendConstructionRemind() {
        start(REQUEST_CONSTRUCTION_REMIND);
    }

    //刷新工单详情
    public void refreshOrderDetail() {
        start(REQUEST_ORDER_DETAIL);
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public Observable<Response> judgeOrderIsLocking(String orderId) {
        return DataManager.getInstance().judgeOrderIsLocking(orderId);
    }

    public String getSignFilePath() {
        return getBillInfo().mPrintSignature;
    }

    /**
     * Each permission check shows a toast when the flag is off and returns the flag, so callers
     * can simply stop on false.
     */
    public boolean canOperateFW() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFw;
        if (!b) {
            ToastUtil.showToast("您没有权限！");
        }
        return b;
    }

    public boolean canOperateKC() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateKc;
        if (!b) {
            ToastUtil.showToast("您没有权限！");
        }
        return b;
    }

    public boolean canOperateFJ() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFj;
        if (!b) {
            ToastUtil.showToast("您没有权限！");
        }
        return b;
    }

    /**
     * Carries the three totals from the background computation to the main-thread callback.
     */
    private class TotalPrice extends BaseInfo {
        public double receivables;
        public double discounts;
        public double totalPrice;

        public TotalPrice(double receivables, double discounts, double totalPrice) {
            this.receivables = receivables;
            this.discounts = discounts;
            this.totalPrice = totalPrice;
        }
    }
}
