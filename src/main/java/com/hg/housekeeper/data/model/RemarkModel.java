/*
 * Stores one service remark row locally; RemarkModel_Table maps its id, remark and alias to
 * database columns.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

/**
 * 服务备注model
 */
public class RemarkModel extends DBBaseModel {
    public int id;
    public String mRemark;
    public String mAlias;

}
