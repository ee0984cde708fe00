/*
 * Holds the visit ids, content and next time for one registration and sends them through
 * BatchHuiFang when request 1 starts. On success it calls the activity's registSucess. The request
 * lambda reads the fields only when it runs, so the setters must be called before start.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class AffairRegisterPresenter extends BasePresenter<AffairRegisterActivity> {
    public static int REQUEST_AFFAIR_REGISTER = 1;

    private String huiFangIds = "";
    private String content = "";
    private String nextTime = null;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_AFFAIR_REGISTER,
                () -> DataManager.getInstance().BatchHuiFang(huiFangIds, content, nextTime),
                (activity, listResponse) -> activity.registSucess());
    }

    public String getHuiFangIds() {
        return huiFangIds;
    }

    public void setHuiFangIds(String huiFangIds) {
        this.huiFangIds = huiFangIds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }
}
