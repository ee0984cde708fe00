/*
 * Builds a UserPermission for reception staff. The no-argument constructor turns on all seven
 * editing and operating flags, and the copy constructor takes each of those seven from another
 * permission.
 */
package com.hg.housekeeper.data.model;

/**
 * 接待开单人员权限--实现
 *
 */
public class ReceptionPermission extends UserPermission {

    public ReceptionPermission() {
        mIsEditOrderCust = true;

        mIsEditFwPrice = true;
        mIsEditKcPrice = true;
        mIsEditFjPrice = true;

        mIsOperateFw = true;
        mIsOperateKc = true;
        mIsOperateFj = true;
    }

    /**
     * Only these seven flags are read from the given permission; a null argument throws
     * NullPointerException on the first read.
     */
    public ReceptionPermission(UserPermission permission) {
        mIsEditOrderCust = permission.mIsEditOrderCust;

        mIsEditFwPrice = permission.mIsEditFwPrice;
        mIsEditKcPrice = permission.mIsEditKcPrice;
        mIsEditFjPrice = permission.mIsEditFjPrice;

        mIsOperateFw = permission.mIsOperateFw;
        mIsOperateKc = permission.mIsOperateKc;
        mIsOperateFj = permission.mIsOperateFj;
    }
}
