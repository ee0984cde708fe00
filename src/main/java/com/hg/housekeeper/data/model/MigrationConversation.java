/*
 * Alters an existing Conversation table before migration, adding three INTEGER columns and one
 * TEXT column; onPostMigrate only defers to the base class.
 */
package com.hg.housekeeper.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationConversation extends AlterTableMigration<Conversation> {


    public MigrationConversation(Class<Conversation> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {

        addColumn(SQLiteType.INTEGER, "mIsTop");
        addColumn(SQLiteType.INTEGER, "mIsDialoging");
        addColumn(SQLiteType.TEXT, "allName");
        addColumn(SQLiteType.INTEGER, "isDel");

    }

    @Override
    public void onPostMigrate() {
        super.onPostMigrate();
    }
}
