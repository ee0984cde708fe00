// Stand-in for DBFlow 4: DatabaseWrapper over android.database.sqlite.SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

/** A {@link DatabaseWrapper} backed by an Android SQLiteDatabase. */
public class AndroidDatabase implements DatabaseWrapper {

    private final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public DatabaseStatement compileStatement(String query) {
        return new AndroidDatabaseStatement(database.compileStatement(query));
    }

    /**
     * Unlike DBFlow, whose rawQuery takes String[] and binds every value as text, this takes
     * Object[] and binds each value by its type.
     */
    @Override
    public Cursor rawQuery(String query, Object[] args) {
        // The factory binds the values with their types: selectionArgs would bind them all as
        // strings, and a boolean would then compare as the text "true".
        final Object[] values = args == null ? new Object[0] : args;
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            for (int i = 0; i < values.length; i++) {
                bind(sqliteQuery, i + 1, values[i]);
            }
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query, null, null);
    }

    /** Same type rules as {@link DatabaseStatement#bindObject}. */
    private static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }
}
