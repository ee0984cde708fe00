/*
 * Edits one product line of a reception bill by holding the BillProduct passed to setProduct,
 * showing it on the view once and writing each user edit straight into that same object. Two
 * restartable requests load the assortment and account lists and open pickers on the view, and
 * showAssortment and showAccount start them. Every getter and setter here reads or writes
 * mProduct, so setProduct must run before any of them. Price-edit permissions and the order id
 * come from the ReceptionManager singleton.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionProductDetailPresenter extends BasePresenter<ReceptionProductDetailActivity> {


    /**
     * Request ids registered in onCreate and fired through start(); each id must stay unique
     * within this presenter.
     */
    private final int REQUEST_ASSORTMENT = 2;

    private final int REQUEST_ACCOUNT = 3;

    /**
     * The product being edited; setters change it in place, so any other holder of this reference
     * sees the edits.
     */
    private BillProduct mProduct;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each list request, once started, passes its result to the matching dialog on the view,
        // and failures go to handleError().
        restartableFirst(REQUEST_ASSORTMENT, () ->
                        DataManager.getInstance().getAssortmentList(),
                (view, list) -> view.showAssortmentDialog(list), handleError());
        restartableFirst(REQUEST_ACCOUNT, () ->
                        DataManager.getInstance().getAccountList(),
                (view, list) -> view.showAccountDialog(list), handleError());
    }

    public void setProduct(BillProduct product) {
        mProduct = product;
        // A null product is filtered out, so showProduct never receives null, while deliverFirst
        // ties delivery to an attached view.
        Observable.just(product)
                .filter(product1 -> product1 != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, product1) -> view.showProduct(product1)));
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public void showAssortment() {
        start(REQUEST_ASSORTMENT);
    }

    public void showAccount() {
        start(REQUEST_ACCOUNT);
    }

    public void setAssortment(RepairAssortment data) {
        mProduct.mAssortment = data.mId;
        mProduct.mAssortmentName = data.mText;
    }

    public void setAccount(RepairAccount data) {
        mProduct.mAccount = data.mId;
        mProduct.mAccountName = data.mText;
    }

    public void setConstruction(ArrayList<Employee> employees) {
        if (employees != null) {
            StringBuilder sbName = new StringBuilder();
            StringBuilder sbId = new StringBuilder();
            for (int i = 0; i < employees.size(); i++) {

                Employee employee = employees.get(i);
                sbName.append(employee.mRealName);

                sbId.append(employee.mID);

                // Names are joined with commas and ids with '@', so employees A (id 5) and B (id
                // 7) give "A,B" and "5@7"; an empty list gives two empty strings.
                if (i != employees.size() - 1) {
                    sbName.append(",");
                    sbId.append("@");
                }
            }

            mProduct.mConstruction = sbName.toString();
            mProduct.mConstructionID = sbId.toString();

            // Only for commodity type 1 does the state track staffing: 1 when the joined
            // construction names are non-empty, 0 otherwise.
            if (mProduct.mCommodityType == 1) {
                mProduct.mState = TextUtils.isEmpty(mProduct.mConstruction) ? 0 : 1;
            }
        }
    }

    /**
     * Uses the same join as setConstruction but stores the seller fields and leaves the state
     * untouched; a null list changes nothing.
     */
    public void setSeller(ArrayList<Employee> employees) {
        if (employees != null) {
            StringBuilder sbName = new StringBuilder();
            StringBuilder sbId = new StringBuilder();
            for (int i = 0; i < employees.size(); i++) {

                Employee employee = employees.get(i);
                sbName.append(employee.mRealName);

                sbId.append(employee.mID);

                if (i != employees.size() - 1) {
                    sbName.append(",");
                    sbId.append("@");
                }
            }

            mProduct.mSaleName = sbName.toString();
            mProduct.mSaleID = sbId.toString();
        }
    }

    public BillProduct getProduct() {
        return mProduct;
    }

    /**
     * Discount is on a ten-point scale: price 100, quantity 2 and discount 8 give 200 before
     * discount and a sum of 100 × 0.1 × 8 × 2 = 160. Both values are also stored on the product,
     * not just returned.
     */
    public String getTotalPrice() {
        mProduct.mBeforeDiscount = mProduct.mPrice * mProduct.mNum;
        mProduct.mSum = mProduct.mPrice * (0.1d) * mProduct.mDiscount * mProduct.mNum;
        return NumberUtils.priceFormat(mProduct.mSum);
    }

    public double getPrice() {
        return mProduct.mPrice;
    }

    public void setProductNum(double num) {
        mProduct.mNum = num;
    }

    public void setPrice(double price) {
        mProduct.mPrice = price;
    }

    public void setDiscount(double discount) {
        mProduct.mDiscount = discount;
    }

    public double getProductNum() {
        return mProduct.mNum;
    }

    public void setProductName(String productName) {
        mProduct.mProductName = productName;
    }

    public ArrayList<Integer> getConstructionIds() {
        return mProduct.getConstructionIds();
    }

    public ArrayList<Integer> getSellerIds() {
        return mProduct.getSellerIds();
    }

    public boolean isPackageProduct() {
        return mProduct.isPackageProduct();
    }

    /**
     * Package products allow a decimal quantity only for type 2, while other products allow one
     * for every type except 3.
     */
    public boolean canDecimal() {
        boolean result = true;
        if (mProduct.isPackageProduct()) {
            result = mProduct.mCommodityType == 2;
        } else {
            result = !(mProduct.mCommodityType == 3);
        }
        return result;
    }

    /**
     * Types 1, 2 and 3 each read their own permission flag, and any other type cannot edit the
     * price.
     */
    public boolean canEditPrice() {
        return getProduct().mCommodityType == 1
                ? ReceptionManager.getInstance().getReceptionPermission().mIsEditFwPrice
                : getProduct().mCommodityType == 2
                ? ReceptionManager.getInstance().getReceptionPermission().mIsEditKcPrice
                : getProduct().mCommodityType == 3
                ? ReceptionManager.getInstance().getReceptionPermission().mIsEditFjPrice
                : false;
    }

    public double getDiscount() {
        return mProduct.mDiscount;
    }
}
