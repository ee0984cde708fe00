/*
 * Loads, closes and edits one potential project for PotentialProjectEditActivity. Each of the
 * three requests is registered in onCreate under its constant. Each runs its DataManager call on
 * the io scheduler and hands the result to the activity on the main thread. The project id, the
 * close cause and the edit values live in this presenter and are filled by setters. The request
 * lambdas read those fields only when a request runs, so the view must call the setters before it
 * starts that request.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectEditPresenter extends BasePresenter<PotentialProjectEditActivity> {

    public static int REQUEST_PROJECT_INFO = 1;
    public static int EDIT_PROJECT = 3;
    public static int CLOSE_PROJECT = 2;

    /**
     * Key of the project, shared by all three requests. It stays 0 until setId is called, so setId
     * must run before any of them starts.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    private String closeCause;

    public void setCloseCause(String cause) {
        closeCause = cause;
    }

    /**
     * Edit form values, sent with id in a single EditPotentialProject call. Each field is read
     * when the request body runs, not when its setter is called.
     */
    private int customerId;
    private String customeName;
    private String mobile;
    private int projectId;
    private String projectName;
    private String price;
    private int yiXiangType;
    private String execDate;
    private String note;
    private String cardCode;
    private int projectType;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomeName(String customeName) {
        this.customeName = customeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYiXiangType(int yiXiangType) {
        this.yiXiangType = yiXiangType;
    }

    public void setExecDate(String execDate) {
        this.execDate = execDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The response payload is cast to PotentialProjectDetail.DataEntity before showInfo, so
        // the data returned for this call must be of that type.
        restartableFirstPro(REQUEST_PROJECT_INFO,
                () -> DataManager.getInstance().getPotentialProjectById(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),

                (holder, response) -> holder.showInfo((PotentialProjectDetail.DataEntity) response.data));

        // Only the success flag of the close response reaches the view. The cause set through
        // setCloseCause is read when the request runs.
        restartableFirstPro(CLOSE_PROJECT,
                () -> DataManager.getInstance().closePotentialProject(id, closeCause)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),

                (holder, response) -> holder.showCloseResult(response.isSuccess()));

        // Every field is passed as it stands, including unset ones: 0 for the ints and null for
        // the strings.
        restartableFirstPro(EDIT_PROJECT,
                () -> DataManager.getInstance().EditPotentialProject(
                        id,
                        customerId,
                        customeName,
                        mobile,
                        projectId,
                        projectName,
                        price,
                        yiXiangType,
                        execDate,
                        note,
                        cardCode,
                        projectType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),

                (holder, response) -> {
                    holder.showEditResult(response.isSuccess());
                });
    }
}
