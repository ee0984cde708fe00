package com.hg.housekeeper.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Base of the app's stored models (save/update/delete through DBFlow). Serializable so models
 * such as Conversation travel in intents. It carries successHintMsg like BaseInfo does for the
 * other models; the search and remark tables store it in their successHintMsg column.
 */
public abstract class DBBaseModel extends BaseModel implements Serializable {

    /**
     * Not transient, so it goes along when the model is serialized into an intent.
     */
    private String successHintMsg;//成功时提示语

    public void setSuccessHintMsg(String successHintMsg) {
        this.successHintMsg = successHintMsg;
    }

    public String getSuccessHintMsg() {
        return successHintMsg;
    }
}
