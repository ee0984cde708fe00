/*
 * Stores one report remark row locally; ReportRemarkModel_Table maps its id, remark and alias to
 * database columns.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

/**
 * 报告备注model
 */
public class ReportRemarkModel extends DBBaseModel {
    public int id;
    public String mRemark;
    public String mAlias;

}
