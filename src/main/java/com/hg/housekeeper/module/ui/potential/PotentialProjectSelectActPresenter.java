/*
 * Saves a user-defined project for PotentialProjectSelectActivity. The activity sets the name and
 * price, then starts ADD_PROJECT, and only the success flag comes back through showSaveSucceed.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectSelectActPresenter extends BasePresenter<PotentialProjectSelectActivity> {
    public static int ADD_PROJECT = 1;

    /**
     * Both values are read when the ADD_PROJECT request runs. The setters must therefore be called
     * before start, as the activity's save listener does.
     */
    private String projectName;
    private String price;

    public void setAddProject(String projectName) {
        this.projectName = projectName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(ADD_PROJECT,
                () -> DataManager.getInstance()
                        .AddCustomPotentialProject(projectName, price)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),

                (holder, response) -> {
                    holder.showSaveSucceed(response.isSuccess());
                });
    }
}
