/*
 * Ties each permission string to a menu name and the view id of the layout for that menu.
 * getMenuById is the lookup: it compares the given permission with each constant's permission in
 * turn and returns that constant's layoutId, or 0 when none matches. The @IdRes annotations let
 * Android lint check that only view ids are passed in as layoutId and returned from the lookup.
 */
package com.bramevan.evaluationsystem.model.enumeration;

import android.support.annotation.IdRes;

import com.bramevan.evaluationsystem.R;

import java.io.Serializable;

/**
 * 菜单权限枚举类
 */
public enum MenuEnum implements Serializable {
    STORE_LIST("zt:pj:storeStatistics", "门店统计", R.id.ivFilter),
    EVALUATION_SUMMARY("zt:pj:evaluationSummary", "评价汇总", R.id.llSummaryEvaluation),
    PROJ_ANALYSIS("zt:pj:projectAnalysis", "项目分析", R.id.llProjectAnalysis),
    STAFF_RANK("zt:pj:employeeRranking", "员工排行", R.id.llStaffRank),
    EVALUATION_RECORD("zt:pj:evaluationRecord", "评价记录", R.id.llEvaluationRecord),
    REWARD_RECORD("zt:pj:rewardRecord", "奖励记录", R.id.llRewardRecord),
    DESK_DISTRI("zt:pj:tableAllocation", "桌位分配", R.id.llDeskLayout),
    BASIC_SETTING("zt:pj:basicSettings", "基础设置", R.id.llBasicSetLayout),

    /**
     * This lone semicolon ends the constant list, so a new constant goes above it with a trailing
     * comma.
     */
    ;

    public String permission;
    public String name;
    public int layoutId;

    MenuEnum(String permission, String name, @IdRes int layoutId) {
        this.permission = permission;
        this.name = name;
        this.layoutId = layoutId;
    }

    /**
     * The argument is a permission string, not an id: passing "zt:pj:rewardRecord" returns
     * R.id.llRewardRecord.
     */
    @IdRes
    public static int getMenuById(String permission) {
        // 0 is the result for an unknown permission, and Android never uses 0 as a valid resource
        // id, so callers can test for it.
        int menuId = 0;
        // equals is called on the argument, so a null permission throws NullPointerException
        // instead of returning 0; matching is exact and case-sensitive.
        if (permission.equals(MenuEnum.STORE_LIST.permission)) {
            menuId = MenuEnum.STORE_LIST.layoutId;
        } else if (permission.equals(MenuEnum.EVALUATION_SUMMARY.permission)) {
            menuId = MenuEnum.EVALUATION_SUMMARY.layoutId;
        } else if (permission.equals(MenuEnum.PROJ_ANALYSIS.permission)) {
            menuId = MenuEnum.PROJ_ANALYSIS.layoutId;
        } else if (permission.equals(MenuEnum.STAFF_RANK.permission)) {
            menuId = MenuEnum.STAFF_RANK.layoutId;
        } else if (permission.equals(MenuEnum.EVALUATION_RECORD.permission)) {
            menuId = MenuEnum.EVALUATION_RECORD.layoutId;
        } else if (permission.equals(MenuEnum.REWARD_RECORD.permission)) {
            menuId = MenuEnum.REWARD_RECORD.layoutId;
        } else if (permission.equals(MenuEnum.DESK_DISTRI.permission)) {
            menuId = MenuEnum.DESK_DISTRI.layoutId;
        } else if (permission.equals(MenuEnum.BASIC_SETTING.permission)) {
            // A new constant also needs its own branch in this chain, or its permission falls
            // through and returns 0.
            menuId = MenuEnum.BASIC_SETTING.layoutId;
        }
        return menuId;
    }
}
