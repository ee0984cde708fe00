/*
 * Holds the bill's product and description lists for the account picker. getListData emits them,
 * products first, as one response. Assigning an account is a fixed sequence: showAccountDialog
 * records the target rows and starts REQUEST_ACCOUNT. The fetched list goes to the view, and the
 * user's pick comes back through setAccount, which edits those rows in place. save then copies
 * both lists into ReceptionManager.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectAccountPresenter extends BaseListPresenter<Project, ReceptionSelectAccountActivity> {
    private final int REQUEST_ACCOUNT = 1;
    private List<BillProduct> mProducts = new ArrayList<>();
    /**
     * Set only by showAccountDialog, so setAccount must not run before a target list has been
     * recorded.
     */
    private List<Project> mSelectProductList;
    private List<BillDescribe> mDescribes = new ArrayList<>();

    @Override
    public Observable<Response<List<Project>>> getListData(int pageId) {
        return Observable.create((Observable.OnSubscribe<Response<List<Project>>>) subscriber -> {
            // Builds a response locally with code 1 and an empty message, and emits it once on an
            // io thread.
            Response<List<Project>> listResponse = new Response<>(1, "");
            listResponse.data = new ArrayList<>();
            listResponse.data.addAll(mProducts);
            listResponse.data.addAll(mDescribes);
            subscriber.onNext(listResponse);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each start(REQUEST_ACCOUNT) fetches the account list again through DataManager and hands
        // it to the attached view's showAccountDialog.
        restartableFirstPro(REQUEST_ACCOUNT, () -> DataManager.getInstance().getAccountList(), (receptionSelectAccountActivity, repairAccounts) -> {
            receptionSelectAccountActivity.showAccountDialog(repairAccounts);
        });
    }

    public void save() {
        // Clearing and refilling keeps ReceptionManager's own list objects and replaces only their
        // contents.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
        ReceptionManager.getInstance().getBillDescribes().clear();
        ReceptionManager.getInstance().getBillDescribes().addAll(mDescribes);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    public void showAccountDialog(List<Project> projects) {
        mSelectProductList = projects;
        start(REQUEST_ACCOUNT);
    }

    public void setAccount(RepairAccount repairAccount) {
        // The target rows are the same objects that the adapter shows and that save copies, so
        // changing their fields updates both the list and the saved data.
        for (Project data : mSelectProductList) {
            if (data instanceof BillProduct) {
                ((BillProduct) data).mAccount = repairAccount.mId;
                ((BillProduct) data).mAccountName = repairAccount.mText;
            }
            if (data instanceof BillDescribe) {
                ((BillDescribe) data).mAccount = repairAccount.mId;
                ((BillDescribe) data).mAccountName = repairAccount.mText;
            }
        }
    }

    public void setDescribes(ArrayList<BillDescribe> billDescribes) {
        mDescribes = billDescribes;
    }
}
