/*
 * Database row holding one search keyword under an auto-increment id.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

public class CustomerSearch extends DBBaseModel {
    public int id;
    public String mKeyword;
}
