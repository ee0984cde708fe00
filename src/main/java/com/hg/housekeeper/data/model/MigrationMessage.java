/*
 * Adds seven columns (coupon fields, validity and start/stop times, and jsonStr) to an older
 * Message table, matching the last seven columns in Message_Table's creation query.
 */
package com.hg.housekeeper.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationMessage extends AlterTableMigration<Message> {


    public MigrationMessage(Class<Message> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "CouponName");
        addColumn(SQLiteType.TEXT, "CouponPrice");
        addColumn(SQLiteType.INTEGER, "ValidType");
        addColumn(SQLiteType.INTEGER, "Valid");
        addColumn(SQLiteType.TEXT, "StartTime");
        addColumn(SQLiteType.TEXT, "StopTime");
        addColumn(SQLiteType.TEXT, "jsonStr");

    }
}
