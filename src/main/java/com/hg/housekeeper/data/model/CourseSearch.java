/*
 * One CourseSearch table row; CourseSearch_Table assigns id on insert and stores mKeyword as TEXT.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

public class CourseSearch extends DBBaseModel {
    public int id;
    public String mKeyword;
}
