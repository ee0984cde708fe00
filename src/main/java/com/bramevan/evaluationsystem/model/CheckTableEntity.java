package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * Answer of ChekTableAssign: how many comments a table assignment has collected so far.
 */
public class CheckTableEntity extends BaseInfo {
    /**
     * Reads 0 when the answer has no commentNum.
     */
    @SerializedName("commentNum")
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
