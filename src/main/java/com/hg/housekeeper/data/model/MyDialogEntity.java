/*
 * Gson data holder with a single flag read from the IsDialoging key.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MyDialogEntity extends BaseInfo {

    @SerializedName("IsDialoging")
    public boolean mIsDialoging;
}
