/*
 * Drives the potential-project screen. One request loads the store group list for
 * PotentialProjectActivity, and another loads statistics for the chosen group and status. The view
 * sets groupId and status before it starts REQUEST_STATISTICS.
 */
package com.hg.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class PotentialProjectPresenter extends BasePresenter<PotentialProjectActivity> {

    public static int REQUEST_STORE = 1;
    public static int REQUEST_STATISTICS = 2;

    private String groupId;
    private EnumPotentialProjectStatus status;

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Maps the status to the number sent to the server: all gives 0, underway gives 1, and any
     * other value, null included, gives 2.
     */
    private int getIntStatus() {
        return getStatus() == EnumPotentialProjectStatus.all ? 0 : (getStatus() == EnumPotentialProjectStatus.underway ? 1 : 2);
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_STORE,
                () -> DataManager.getInstance().getGroupList(),

                (holder, response) -> {
                    holder.addStores(response.data);
                });


        // groupId must hold a decimal integer here, because Integer.parseInt throws on null or
        // other text.
        restartableFirstPro(REQUEST_STATISTICS,
                () -> DataManager.getInstance().getPotentialProjectStatistics(Integer.parseInt(groupId), getIntStatus()),

                (holder, response) -> {
                    holder.showStatistics(response.data);
                });

    }
}
