/*
 * Holds the product list for the worker-selection screen and edits it in place. getListData serves
 * a copy of the list as one successful response, built on an IO thread and delivered on the main
 * thread. setProductEmployee writes the chosen employees' names and IDs onto the products at the
 * given positions. save then replaces the contents of ReceptionManager's bill product list with
 * this list.
 */
package com.hg.housekeeper.module.ui.reception;

import android.text.TextUtils;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectWorkerPresenter extends BaseListPresenter<BillProduct, ReceptionSelectWorkerActivity>
{
    private List<BillProduct>    mProducts    = new ArrayList<>();
    /**
     * Positions targeted by the pending employee-picker launch. The activity sets them just before
     * launching and reads them back in onActivityResult.
     */
    private ArrayList<Integer> mCurPosition;

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int pageId) {
        return Observable.<Response<List<BillProduct>>>create(subscriber -> {
            // Builds a response with code 1 and an empty message. Its data is a new ArrayList, but
            // it holds the same BillProduct instances as mProducts, so later edits to those
            // products show after a redraw.
            Response<List<BillProduct>> listResponse = new Response<>(1, "");
            listResponse.data = new ArrayList<>();
            listResponse.data.addAll(mProducts);
            subscriber.onNext(listResponse);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For each position, names are joined with "," and IDs with "@" in matching order, with no
     * trailing separator. For example, employees named A and B with IDs 3 and 7 give mConstruction
     * "A,B" and mConstructionID "3@7". An empty employee list writes two empty strings, which
     * clears the assignment.
     */
    public void setProductEmployee(ArrayList<Integer> curPositions, ArrayList<Employee> employees) {
        for (Integer position : curPositions) {
            BillProduct product = mProducts.get(position);

            StringBuilder constructionBuilder   = new StringBuilder();
            StringBuilder constructionIdBuilder = new StringBuilder();

            for (int i = 0; i < employees.size(); i++) {
                constructionBuilder.append(employees.get(i).mRealName);
                constructionIdBuilder.append(Integer.toString(employees.get(i).mID));
                if (i != employees.size() - 1) {
                    constructionBuilder.append(",");
                    constructionIdBuilder.append("@");
                }
            }

            product.mConstruction = constructionBuilder.toString();
            product.mConstructionID = constructionIdBuilder.toString();

            // Only products with mCommodityType 1 get mState updated: 1 when a worker is assigned,
            // 0 when it is cleared. Products of other types keep their state.
            if (product.mCommodityType == 1)
                product.mState = TextUtils.isEmpty(product.mConstruction) ? 0 : 1;
        }
    }

    /**
     * Clearing and then calling addAll replaces the contents of the manager's list rather than the
     * list object, so any holder of that list sees the new products.
     */
    public void save() {
        ReceptionManager.getInstance()
                        .getBillProducts()
                        .clear();
        ReceptionManager.getInstance()
                        .getBillProducts()
                        .addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        // Stores the passed list itself, not a copy.
        mProducts = products;
    }

    public void setCurPosition(ArrayList<Integer> curPosition) {
        mCurPosition = curPosition;
    }

    public ArrayList<Integer> getCurPosition() {
        return mCurPosition;
    }
}
