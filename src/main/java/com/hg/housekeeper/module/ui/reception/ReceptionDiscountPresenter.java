/*
 * Holds the products being discounted for ReceptionDiscountActivity and serves the non-package
 * ones as list data. It also computes the floor for batch discounts and writes discounts back.
 * save replaces ReceptionManager's bill product list with every held product, package products
 * included.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDiscountPresenter extends BaseListPresenter<BillProduct, ReceptionDiscountActivity> {

    private List<BillProduct> mProducts = new ArrayList<>();

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int pageId) {
        // Package products are filtered out. toList emits one list, which is empty if every
        // product is a package product, and the map wraps it in a Response with code 1.
        return Observable.from(mProducts)
                .filter(billProduct -> !billProduct.isPackageProduct())
                .toList()
                .map(products -> {
                    Response<List<BillProduct>> listResponse = new Response<>(1, "");
                    listResponse.data = new ArrayList<>();
                    listResponse.data.addAll(products);
                    return listResponse;
                })
                .defaultIfEmpty(new Response<>(1000, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void save() {
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        // Kept by reference rather than copied.
        mProducts = products;
    }

    public double getMaxLowestDiscount() {
        List<Double> doubleList = new ArrayList<>();
        for (BillProduct mProduct : mProducts) {
            doubleList.add(mProduct.mLowestDiscount);
        }
        // Collections.max throws NoSuchElementException when the product list is empty.
        return Collections.max(doubleList);
    }

    public void setDiscount(List<BillProduct> products, double discount) {
        for (int i = 0; i < products.size(); i++) {
            BillProduct billProduct = products.get(i);
            // Package products keep their discount.
            if (billProduct.isPackageProduct()) continue;
            billProduct.mDiscount = discount;
            billProduct.mBeforeDiscount = billProduct.mPrice * billProduct.mNum;
            // Same tenths rule as the activity: discount 9 on price 50 with quantity 1 gives mSum
            // 45.
            billProduct.mSum = billProduct.mPrice * 0.1 * billProduct.mDiscount * billProduct.mNum;
        }
    }
}
