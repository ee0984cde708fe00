// Stand-in for DBFlow 4: a migration that adds columns to a model's table.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds columns to the table of a model with ALTER TABLE ... ADD COLUMN. Columns are named in
 * {@link #onPreMigrate()} through {@link #addColumn}. A column the table already has (say because
 * the table was just created with the current schema) is skipped, so an upgrade never fails on a
 * duplicate column.
 */
public class AlterTableMigration<TModel> extends BaseMigration {

    private final Class<TModel> table;
    private final List<String> columnNames = new ArrayList<>();
    private final List<SQLiteType> columnTypes = new ArrayList<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    /** Names a column to add, with its type. */
    public AlterTableMigration<TModel> addColumn(SQLiteType type, String columnName) {
        columnTypes.add(type);
        columnNames.add(QueryBuilder.stripQuotes(columnName));
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        List<String> existing = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (String name : cursor.getColumnNames()) {
                existing.add(name.toLowerCase(Locale.ROOT));
            }
        }
        for (int i = 0; i < columnNames.size(); i++) {
            String name = columnNames.get(i);
            if (existing.contains(name.toLowerCase(Locale.ROOT))) {
                continue;
            }
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                    + QueryBuilder.quote(name) + " " + columnTypes.get(i).name());
            existing.add(name.toLowerCase(Locale.ROOT));
        }
    }

    /** Forgets the columns named in onPreMigrate, so a later run starts empty. */
    @Override
    public void onPostMigrate() {
        columnNames.clear();
        columnTypes.clear();
    }
}
