/*
 * Supplies the assortment screen's rows and applies its edits. The describe and product lists set
 * from the intent are served locally as one list, describes first, with no network call.
 * showAssortmentDialog records which items are being edited and starts the restartable request
 * that fetches the assortment list and hands it to the view. setAssortment then writes the picked
 * node into those recorded items, and save copies both lists into ReceptionManager.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectAssortmentPresenter extends BaseListPresenter<Project, ReceptionSelectAssortmentActivity> {

    /**
     * Id linking the start call to the restartable registered in onCreate.
     */
    private final int REQUEST_ASSORTMENT = 1;

    private List<BillProduct> mProducts = new ArrayList<>();
    private List<BillDescribe> mDescribes = new ArrayList<>();

    //选择维修类型中的商品
    private List<Project> mSelectProductList;

    @Override
    public Observable<Response<List<Project>>> getListData(int pageId) {
        return Observable.create(new Observable.OnSubscribe<Response<List<Project>>>() {
            @Override
            public void call(Subscriber<? super Response<List<Project>>> subscriber) {
                // Builds a local response with code 1 and an empty message, wrapping the two lists
                // in the same shape a server reply would have.
                Response<List<Project>> listResponse = new Response<>(1, "");
                listResponse.data = new ArrayList<>();
                listResponse.data.addAll(mDescribes);
                listResponse.data.addAll(mProducts);
                subscriber.onNext(listResponse);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory fetches the assortment list from DataManager and the first result goes to
        // the activity's showAssortmentDialog; each start(REQUEST_ASSORTMENT) runs the factory
        // again.
        restartableFirstPro(REQUEST_ASSORTMENT,
                () -> DataManager.getInstance().getAssortmentList(),
                ReceptionSelectAssortmentActivity::showAssortmentDialog);
    }

    public void save() {
        // Clears ReceptionManager's lists and refills them from this screen, replacing their
        // contents rather than merging.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
        ReceptionManager.getInstance().getBillDescribes().clear();
        ReceptionManager.getInstance().getBillDescribes().addAll(mDescribes);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    public void showAssortmentDialog(List<Project> data) {
        // Must be recorded before the request starts, because setAssortment later applies the
        // chosen node to this list.
        mSelectProductList = data;
        start(REQUEST_ASSORTMENT);
    }

    public void setAssortment(RepairAssortment data) {
        // The items come from the displayed list, which holds the same objects as mProducts and
        // mDescribes, so writing the id and name here is what save later copies out.
        for (Project project : mSelectProductList) {
            if (project instanceof BillDescribe) {
                ((BillDescribe) project).mAssortment = data.mId;
                ((BillDescribe) project).mAssortmentName = data.mText;
            }
            if (project instanceof BillProduct){
                ((BillProduct) project).mAssortment = data.mId;
                ((BillProduct) project).mAssortmentName = data.mText;
            }
        }
    }

    public void setDescribes(ArrayList<BillDescribe> describes) {
        mDescribes = describes;
    }
}
