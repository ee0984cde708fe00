/*
 * Holds the seller screen's products and the positions waiting for an employee pick. getListData
 * serves the products locally. setCurPosition records the target rows before the picker opens, and
 * getCurPosition returns them when the reply arrives. setProductEmployee writes the chosen sellers
 * into those products, and save copies the list into ReceptionManager.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectSellerPresenter extends BaseListPresenter<BillProduct, ReceptionSelectSellerActivity> {

    private List<BillProduct> mProducts = new ArrayList<>();
    private ArrayList<Integer> mCurPosition;

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int pageId) {
        return Observable.create(new Observable.OnSubscribe<Response<List<BillProduct>>>() {
            @Override
            public void call(Subscriber<? super Response<List<BillProduct>>> subscriber) {
                // Wraps mProducts in a local response with code 1, so the list order equals
                // mProducts order and adapter positions index mProducts directly.
                Response<List<BillProduct>> listResponse = new Response<>(1, "");
                listResponse.data = new ArrayList<>();
                listResponse.data.addAll(mProducts);
                subscriber.onNext(listResponse);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins employee names with commas into mSaleName and ids with "@" into mSaleID, in list
     * order; for example, A (id 3) and B (id 7) give "A,B" and "3@7", while an empty list sets
     * empty strings on every target product.
     */
    public void setProductEmployee(ArrayList<Integer> curPositions, ArrayList<Employee> employees) {
        for (Integer position : curPositions) {
            BillProduct billProduct = mProducts.get(position);
            StringBuilder userName = new StringBuilder();
            StringBuilder userId = new StringBuilder();
            for (int i = 0; i < employees.size(); i++) {
                userName.append(employees.get(i).mRealName);
                userId.append(Integer.toString(employees.get(i).mID));
                // Separators go between entries only, never after the last one.
                if (i != employees.size() - 1) {
                    userName.append(",");
                    userId.append("@");
                }
            }
            billProduct.mSaleName = userName.toString();
            billProduct.mSaleID = userId.toString();
        }
    }

    public void save() {
        // Replaces the contents of ReceptionManager's product list with this list.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    public void setCurPosition(ArrayList<Integer> curPosition) {
        mCurPosition = curPosition;
    }

    public ArrayList<Integer> getCurPosition() {
        return mCurPosition;
    }
}
