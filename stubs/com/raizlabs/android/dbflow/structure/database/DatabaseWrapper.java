// Stand-in for DBFlow 4: the open database that queries and adapters run on.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

/** An open SQLite database. */
public interface DatabaseWrapper {

    /** Runs one SQL statement that takes no values and returns no rows. */
    void execSQL(String query);

    /** Compiles a statement with ? placeholders; the caller binds, executes and closes it. */
    DatabaseStatement compileStatement(String query);

    /**
     * Runs a SELECT, binding args to its ? placeholders in order with their own types (see
     * {@link DatabaseStatement#bindObject}). The caller closes the cursor.
     */
    Cursor rawQuery(String query, Object[] args);
}
