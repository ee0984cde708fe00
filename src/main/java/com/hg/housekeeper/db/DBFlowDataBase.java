/*
 * Registers a DBFlow database whose name and schema version come from the two constants below.
 */
package com.hg.housekeeper.db;

import com.raizlabs.android.dbflow.annotation.Database;

//FlowDb 数据库
@Database(name = DBFlowDataBase.NAME, version =DBFlowDataBase.VERSION)
public class DBFlowDataBase{
    public static final String NAME = "ZTDataBase";
    public static final int VERSION = 18;
}
