/*
 * Drives the product-picking screen of a reception bill: it loads a paged shop list or a
 * customer's package list, adds or removes chosen items in the bill products held by
 * ReceptionManager, and prices each added item through a per-customer, per-card discount lookup.
 * Saving, loading a customer's pending orders and opening one pending order are registered as
 * requests in onCreate and fired by start. Saving resets the manager to a new bill and moves to
 * the pending-order list, while opening a pending order loads it into the manager and opens the
 * edit screen. Permission flags from the manager gate edits by commodity type.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.module.ui.BaseListPresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionBillPresenter extends BaseListPresenter<BillProduct, ReceptionBillActivity> {
    /**
     * Request ids for start; together with REQUEST_SAVE below, which is 1, the ids 1 to 3 stay
     * distinct.
     */
    private static final int REQUEST_ORDER = 2;
    private static final int REQUEST_ORDER_DETAIL = 3;
    /**
     * Values for mRequestType, limited at compile time by the REQUESTTYPE annotation; PACKAGE
     * switches getListData to the package list.
     */
    public static final int SHOP = 1;
    public static final int PACKAGE = 2;
    /**
     * Six category labels for the screen's filter.
     */
    public String[] mTypes = new String[]{"全部项目", "服务项目", "库存项目", "附加项目", "描述", "选择卡内项目"};
    private final int REQUEST_SAVE = 1;
    private int mRequestType = SHOP;
    private int mType;
    private String mKeyword;
    private int mKind;
    private String mOrderId;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SHOP, PACKAGE})
    public @interface REQUESTTYPE {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Saves with the fixed arguments false, 0, false; on success the manager starts a new bill
        // before leaving, so the next reception begins empty.
        restartableFirstPro(REQUEST_SAVE, () ->
                        ReceptionManager.getInstance().saveBill(false, 0, false),
                (receptionBillActivity, response) -> {
                    ToastUtil.showToast(response.msg);
                    //开启新的单据面板
                    ReceptionManager.getInstance().newInstance();
                    //跳转到预结单列表
                    LaunchUtil.launchActivity(receptionBillActivity, ReceptionPendingOrderActivity.class);
                    //结束掉当前页面
                    receptionBillActivity.finish();
                });

        // Reads the customer id when the request runs; requestPendingOrderList only starts it when
        // customer info exists.
        restartableFirst(REQUEST_ORDER, () ->
                        DataManager.getInstance().getPendingOrderList(getBillCustomerInfo().mCustomerID),
                (receptionBillActivity, listResponse) -> {
                    receptionBillActivity.showPendingOrderDialog(listResponse.data);
                }, handleError());

        // mOrderId must be set before start; getPendingOrderDetail does both, in that order.
        restartableFirstPro(REQUEST_ORDER_DETAIL, () ->
                        ReceptionManager.getInstance().getOrderRecord(mOrderId),
                (receptionBillActivity, billInfo) -> {
                    receptionBillActivity.refreshNotifyDataChange();
                    //跳转到订单编辑页面
                    LaunchUtil.launchActivity(receptionBillActivity, ReceptionBillEditActivity.class);
                });
    }

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int pageId) {
        // Wrapping mRequestType in just defers the choice into the stream: PACKAGE loads the
        // customer's package list for the bill's card and ignores pageId, while any other value
        // loads one page of the shop list filtered by kind, type and keyword.
        return Observable.just(mRequestType)
                .flatMap(type -> type == PACKAGE ?
                        DataManager.getInstance().getPackageShopList(getBillInfo().mCustomerid, getBillInfo().mCustomercardid) :
                        DataManager.getInstance().getShopList(mKind, mType, mKeyword, pageId, Constant.PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void setKind(int kind) {
        mKind = kind;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setRequestType(@REQUESTTYPE int requestType) {
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    //获取单据基本数据
    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public List<BillProduct> getProducts() {
        return ReceptionManager.getInstance().getBillProducts();
    }

    public void setMakeSpanTime(long millis) {
        LogUtil.d(TimeUtils.millis2String(millis));
        getBillInfo().mMakespan = millis / 1000;
    }

    public long getMakeSpanTime() {
        return getBillInfo().mMakespan * 1000;
    }

    public BillCustomerInfo.CardListBean getCurCard() {
        return ReceptionManager.getInstance().getCurrentVipCard();
    }

    public void setCurCard(BillCustomerInfo.CardListBean card) {
        ReceptionManager.getInstance().setCurrentVipCard(card);
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
    }

    /**
     * Re-prices every non-package product on the bill with a fresh discount lookup, using card id
     * 0 when no VIP card is chosen. The collected list holds the same objects that were updated in
     * place, so with isRemove true, retainAll keeps exactly the non-package products and drops the
     * package ones; with no non-package products it empties the bill.
     */
    public void refreshDiscountRemovePackageProduct(boolean isRemove) {
        add(Observable.from(getProducts())
                .filter(product -> !product.isPackageProduct())
                .flatMap(product ->
                        DataManager.getInstance().getShopDiscount(product.mProductID, getBillInfo().mCustomerid,
                                getBillInfo().mCustomercardid, getCurCard() == null ? 0 : getCurCard().mCardID)
                                .map(discount -> {
                                    if (!TextUtils.isEmpty(discount.mDiscount)) {
                                        product.mDiscount = NumberUtils.priceFormatToDouble(discount.mDiscount);
                                    }
                                    if (!TextUtils.isEmpty(discount.mCardprice)) {
                                        product.mPrice = NumberUtils.priceFormatToDouble(discount.mCardprice);
                                    }
                                    product.mBeforeDiscount = product.mPrice * product.mNum;
                                    // mDiscount is on a ten-point scale: price 200, discount 8 and
                                    // quantity 2 give mBeforeDiscount 400 and mSum 200 × 8 × 0.1 ×
                                    // 2 = 320.
                                    product.mSum = (product.mPrice * product.mDiscount * 0.1) * product.mNum;
                                    product.mLowestDiscount = discount.mMindis;
                                    return product;
                                })
                )
                .toList()
                .compose(deliverFirst())
                .subscribe(split((receptionBillActivity, product) -> {
                    if (isRemove) {
                        getProducts().retainAll(product);//去掉套餐项目
                    }
                    receptionBillActivity.refreshNotifyDataChange();
                }, handleError())));
    }

    //保存单据信息
    public void saveBillInfo() {
        // Checks for customer info inside the stream so the result reaches the view through
        // deliverFirst; without a customer, the activity is told through hasBillCustomerInfo
        // instead of saving.
        add(Observable.just(getBillCustomerInfo())
                .map(bean -> getBillCustomerInfo() != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((receptionBillActivity, aBoolean) -> {
                    if (aBoolean) {
                        start(REQUEST_SAVE);
                    } else {
                        receptionBillActivity.hasBillCustomerInfo();
                    }
                })));
    }


    public void setItemChecked(BillProduct product, boolean isChecked) {
        // Commodity types 1, 2 and 3 each need their own permission; a denied check shows a toast
        // and leaves the product list unchanged. Other types pass without a check.
        if (product.mCommodityType == 1 && !canOperateFW()) {
            return;
        }
        if (product.mCommodityType == 2 && !canOperateKC()) {
            return;
        }
        if (product.mCommodityType == 3 && !canOperateFJ()) {
            return;
        }

        if (isChecked) {//选中
            // Non-package products get their discount, card price, before-discount amount, sum and
            // lowest discount from getShopDiscount before they are added.
            add(Observable.just(product.isPackageProduct())
                    .flatMap(isPackage -> {
                        if (isPackage) {//套餐项目 折扣是0
                            product.mDiscount = 0;
                            return Observable.just(product);
                        }
                        return DataManager.getInstance()
                                .getShopDiscount(product.mProductID, getBillInfo().mCustomerid,
                                        getBillInfo().mCustomercardid, getCurCard() == null ? 0 : getCurCard().mCardID).map(discount -> {
                                    //普通项目
                                    if (!TextUtils.isEmpty(discount.mDiscount)) {
                                        product.mDiscount = NumberUtils.priceFormatToDouble(discount.mDiscount);
                                    }
                                    // Empty fields in the lookup keep the product's current
                                    // discount or price, and the totals are then recomputed from
                                    // whatever values remain.
                                    if (!TextUtils.isEmpty(discount.mCardprice)) {
                                        product.mPrice = NumberUtils.priceFormatToDouble(discount.mCardprice);
                                    }
                                    product.mBeforeDiscount = product.mPrice * product.mNum;
                                    product.mSum = (product.mPrice * product.mDiscount * 0.1) * product.mNum;
                                    product.mLowestDiscount = discount.mMindis;
                                    return product;
                                });
                    })
                    .compose(deliverFirst())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((receptionShopFragment, bProduct) -> {
                        // The product is appended only after pricing completes, so a failed lookup
                        // leaves it off the bill.
                        getProducts().add(bProduct);
                        receptionShopFragment.refreshNotifyDataChange();
                    }, handleError())));
        } else {//取消选中
            // Every bill entry with the same mProductID is collected first and removed afterwards,
            // so the list is not changed while the stream iterates it. Entries whose state name
            // equals the literal checked below stay on the bill, with one toast each, so
            // unchecking can remove only some of the matches.
            add(Observable.from(getProducts())
                    .filter(p -> product.mProductID == p.mProductID)
                    .toList()
                    .compose(deliverFirst())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((receptionShopFragment, matches) -> {
                        for (BillProduct p : matches) {
                            if ("已领料".equals(p.getStateName())) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                            } else {
                                getProducts().remove(p);
                            }
                        }
                        receptionShopFragment.refreshNotifyDataChange();
                    }, handleError())));
        }
    }

    /**
     * Package items match only package entries with the same mPackageID; other items match any
     * entry, package or not, with the same mProductID. The loop stops at the first match, and an
     * empty bill returns false.
     */
    public boolean isItemChecked(BillProduct billShop) {
        boolean isSelect = false;
        for (BillProduct billShop1 : getProducts()) {
            //先套餐项目判断是否相等
            if (billShop.isPackageProduct()) {
                //不是套餐项目就不往下判断了
                if (!billShop1.isPackageProduct()) {
                    continue;
                }
                isSelect = (billShop.mPackageID == billShop1.mPackageID);
            } else {
                isSelect = (billShop.mProductID == billShop1.mProductID);
            }
            if (isSelect) {
                break;
            }
        }
        return isSelect;
    }

    //获取已选的消费总金额
    public String getTotalPrice() {
        // Sums mSum over every product, package ones included, whereas refreshBottomAllPrice on
        // the edit screen skips them.
        double sumPrice = 0;
        for (BillProduct product : getProducts()) {
            sumPrice += product.mSum;
        }
        return NumberUtils.priceFormat(sumPrice);
    }

    /**
     * Counts description entries as well as products, so it can exceed getProducts().size().
     */
    public int getSelectSize() {
        return ReceptionManager.getInstance().getBillDescribes().size()
                + ReceptionManager.getInstance().getBillProducts().size();
    }

    public void requestPendingOrderList() {
        // Without customer info nothing is requested and no dialog is shown.
        if (getBillCustomerInfo() != null) {
            start(REQUEST_ORDER);
        }
    }

    public void getPendingOrderDetail(String orderId) {
        mOrderId = orderId;
        start(REQUEST_ORDER_DETAIL);
    }

    /**
     * The boxed Boolean comes from a primitive, so it is never null; a toast is shown when editing
     * customer data is not allowed.
     */
    public Boolean canEditCustomer() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsEditOrderCust;
        if (!b) {
            ToastUtil.showToast("没有修改单据客户资料的权限");
        }
        return b;
    }

    /**
     * Used by setItemChecked to gate each commodity type; each shows a toast on denial and returns
     * the flag.
     */
    private boolean canOperateFW() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFw;
        if (!b) {
            ToastUtil.showToast("没有相关操作权限");
        }
        return b;
    }

    private boolean canOperateKC() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateKc;
        if (!b) {
            ToastUtil.showToast("没有相关操作权限");
        }
        return b;
    }

    private boolean canOperateFJ() {
        boolean b = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFj;
        if (!b) {
            ToastUtil.showToast("没有相关操作权限");
        }
        return b;
    }

    public Conversation getConversation() {
        // Copies the bill customer's name, nickname, id, car code, avatar and open id into a new
        // Conversation; bill customer info must already be set.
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
