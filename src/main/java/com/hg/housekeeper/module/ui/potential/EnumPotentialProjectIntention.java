package com.hg.housekeeper.module.ui.potential;

/**
 * The first constant, all, stands for no filter; the rest are filter values.
 */
public enum  EnumPotentialProjectIntention {
    all,//全部
    tall,//高
    medium,//中
    low;//低
}
