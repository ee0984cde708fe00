// Stand-in for DBFlow 4: the SQLite column types used in ALTER TABLE migrations.
package com.raizlabs.android.dbflow.sql;

/** SQLite storage classes, named as they are written in SQL. */
public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
