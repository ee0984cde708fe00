/*
 * Describes one file by type id and URL, either parsed by Gson or built in code through the
 * constructors.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class FileBean extends BaseInfo {

    /**
     * typeid : 1
     * fileurl :
     */

    @SerializedName("typeid")
    public int mTypeid;

    @SerializedName("fileurl")
    public String mFileUrl;

    public FileBean(int typeid, String fileUrl) {
        this.mTypeid = typeid;
        this.mFileUrl = fileUrl;
    }

    /**
     * Leaves mTypeid at its default of 0.
     */
    public FileBean(String fileUrl) {
        mFileUrl = fileUrl;
    }

    public FileBean() {
    }
}
