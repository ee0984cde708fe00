package com.hg.housekeeper.module.ui.potential;

/**
 * The first constant, all, stands for no status filter.
 */
public enum EnumPotentialProjectStatus {
    all,//全部
    underway,//进行中
    hasClose;//已关闭
}
