/*
 * FileBean with an extra ishome int from the JSON key "ishome"; the one-argument constructor sets
 * only the file URL and leaves mIshome at 0.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

public class VisualInspection extends FileBean {

    @SerializedName("ishome")
    public int mIshome;


    public VisualInspection(){}

    public VisualInspection(int typeid, String fileurl, int ishome) {
        super(typeid, fileurl);
        this.mIshome = ishome;

    }

    public VisualInspection(String fileurl) {
        this.mFileUrl = fileurl;
    }

}
