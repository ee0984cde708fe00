/*
 * Loads employees of one type for the picker and reports which rows match the ids the caller
 * preselected. The activity calls setType and setSelectEmpId from its extras. getListData fetches
 * the list, emits the index of each preselected employee on mPublishSubject, and then completes
 * the subject. The id list is cleared after the first response, so preselection applies only to
 * the first load.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ReceptionEmployeePresenter extends BaseListPresenter<Employee, ReceptionEmployeeActivity> {
    private ArrayList<Integer> mSelectEmpId = new ArrayList<>();
    private int type = 0;

    /**
     * Each constant carries the numeric type code that is passed to getEmployee and checked by
     * getTitle.
     */
    public enum EmployeeType implements Serializable {
        ALL(0),
        RECEPTION(1),
        SELLER(3),
        WORKER(4);

        int type;

        EmployeeType(int type) {
            this.type = type;
        }
    }


    @Override
    public Observable<Response<List<Employee>>> getListData(int pageId) {

        // pageId is ignored, so each load requests every employee of the current type.
        return DataManager.getInstance()
                .getEmployee(type)
                .map(response -> {
                    if (!response.isListEmpty()) {
                        for (int i = 0; i < (response.data.size()); i++) {
                            // The indices are positions in response.data. For example, selected
                            // ids [5,9] and data ids [3,9,5] emit 1 and then 2.
                            if (mSelectEmpId.contains(response.data.get(i).mID)) {
                                mPublishSubject.onNext(i);
                            }
                        }
                        // Once completed, the subject drops any later onNext calls, so
                        // preselection cannot be emitted again.
                        mPublishSubject.onCompleted();
                    }
                    return response;
                })
                .doOnNext(response -> mSelectEmpId.clear());
    }

    public void setSelectEmpId(ArrayList<Integer> selectEmpId) {
        if (selectEmpId != null) {
            mSelectEmpId.addAll(selectEmpId);
        }
    }

    private PublishSubject<Integer> mPublishSubject = PublishSubject.create();

    public PublishSubject<Integer> getPublishSubject() {
        return mPublishSubject;
    }

    public void setType(EmployeeType employeeType) {
        type = employeeType.type;
    }

    /**
     * Maps the numeric type to a screen title. Any unlisted code gives an empty title.
     */
    public String getTitle() {
        return type == 0 ? "请选择员工" :
                type == 1 ? "请选择接车人员" :
                        type == 3 ? "请选择销售人员" :
                                type == 4 ? "请选择施工人员" : "";
    }
}
