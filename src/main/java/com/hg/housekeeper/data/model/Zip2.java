/*
 * Generic holder for two values of any types, set by the constructor and exposed as public fields.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Zip2<T1, T2> extends BaseInfo {

    public T1 mT1;
    public T2 mT2;

    public Zip2(T1 t1, T2 t2) {
        mT1 = t1;
        mT2 = t2;
    }
}
