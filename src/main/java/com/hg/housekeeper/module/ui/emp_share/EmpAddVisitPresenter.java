/*
 * Holds the add-visit form state and sends it as one record. The activity sets the customer id and
 * event list once, and the content on every edit. At request time the events are flattened, in
 * list order, into comma-joined strings of types, project ids and event ids. setEvent must be
 * called before a request, since each join walks mEvent.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.PendingEventOfCustomer;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

public class EmpAddVisitPresenter extends BasePresenter<EmpAddVisitActivity> {

    public static final int REQUEST_ADD = 1;
    private int mCustomerId;
    private List<PendingEventOfCustomer> mEvent;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The server's response is passed straight to AddSuccess on the activity.
        restartableFirstPro(REQUEST_ADD, () -> DataManager
                        .getInstance()
                        .addVisitRecord(mCustomerId, getEventTypes(), mContent, getProjectIds(), getEventIds()),
                (empAddVisitActivity, response) -> empAddVisitActivity.AddSuccess(response));
    }

    /**
     * Each id gets a trailing comma. For example, ids 3 and 5 give "3,5,", and an empty list gives
     * "".
     */
    private String getEventIds() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer customer : mEvent) {
            builder.append(String.valueOf(customer.mEventID)).append(",");
        }
        return builder.toString();
    }

    private String getEventTypes() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer customer : mEvent) {
            builder.append(String.valueOf(customer.mHuiFangType)).append(",");
        }
        return builder.toString();
    }

    public void setEvent(List<PendingEventOfCustomer> event) {
        mEvent = event;
    }

    public List<PendingEventOfCustomer> getEvent() {
        return mEvent;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public String getProjectIds() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer customer : mEvent) {
            // A missing project id becomes "0", so projects 7 and null give "7,0,". This keeps
            // positions aligned with the type and event id strings.
            builder.append(customer.mProjectID == null ? "0" : String.valueOf(customer.mProjectID)).append(",");
        }
        // Only an empty event list leaves the builder empty, and that case returns null instead of
        // "".
        return TextUtils.isEmpty(builder.toString()) ? null : builder.toString();
    }
}
