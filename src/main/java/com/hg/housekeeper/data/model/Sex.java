/*
 * Converts between integer codes, localized display strings and the three Sex constants. Each
 * constant reads its string from app resources when the enum is first initialized, so describe
 * keeps the text of the locale in effect at that moment. Both toSex methods fall back to SECRET
 * for anything they do not recognize.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

/**
 * 性别枚举
 */
public enum Sex {
    
    MALE(0, AppContext.getString(R.string.male)),
    FEMAL(1, AppContext.getString(R.string.female)),
    /**
     * The code -1 is only a stored value; toSex(int) returns SECRET for -1 and for every other
     * code besides 0 and 1.
     */
    SECRET(-1, AppContext.getString(R.string.secret));
    
    public int value;
    public String describe;
    
    Sex(int v, String des) {
        this.value = v;
        this.describe = des;
    }

    /**
     * 根据值{@link #MALE} {@link #FEMAL}获得对应的性别枚举对象
     *
     * @param value 值{@link #MALE} {@link #FEMAL}
     * @return 性别枚举对象
     */
    public static Sex toSex(int value) {
        Sex sex;
        // Example: toSex(1) gives FEMAL, while toSex(-1) and toSex(2) both give SECRET.
        switch (value) {
            case 0:
                sex = MALE;
                break;
            case 1:
                sex = FEMAL;
                break;
            default:
                sex = SECRET;
                break;
        }
        return sex;
    }

    /**
     * 根据传递的描述{@link #FEMAL} {@link #MALE}获得对应的性别枚举对象
     *
     * @param describe 性别描述
     * @return 性别枚举对象
     */
    public static Sex toSex(String describe) {
        // Looks the strings up again on each call instead of using describe, and calls equals on
        // the resource string, so a null or unmatched describe returns SECRET without an
        // exception.
        return AppContext.getString(R.string.male).equals(describe) ? MALE :
                AppContext.getString(R.string.female).equals(describe) ? FEMAL :
                        SECRET;
    }
}
