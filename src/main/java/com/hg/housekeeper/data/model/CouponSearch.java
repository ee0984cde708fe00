package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

/**
 * Stores a coupon search keyword together with an int id.
 */
public class CouponSearch extends DBBaseModel {
    public int id;

    public String mKeyword;
}
