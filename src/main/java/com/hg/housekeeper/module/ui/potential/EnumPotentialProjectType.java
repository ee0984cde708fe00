package com.hg.housekeeper.module.ui.potential;

/**
 * The first constant, all, stands for no type filter.
 */
public enum  EnumPotentialProjectType {
    all,//全部
    serve,//服务
    taccessories,//配件
    subjoin,//附加项目
    setMeal,//套餐
    custom;//自定义项目
}
