// Stand-in for DBFlow 4: a compiled SQL statement with ? placeholders.
package com.raizlabs.android.dbflow.structure.database;

/** A compiled statement; placeholder indexes start at 1. */
public interface DatabaseStatement {

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    /**
     * Binds a value by its type: null as NULL, whole numbers and booleans (1 or 0) as integers,
     * Float and Double as reals, byte[] as a blob and anything else as its string.
     */
    default void bindObject(int index, Object value) {
        if (value == null) {
            bindNull(index);
        } else if (value instanceof Boolean) {
            bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            bindBlob(index, (byte[]) value);
        } else {
            bindString(index, value.toString());
        }
    }

    /** Runs an INSERT and returns the new row id, or -1 when nothing was inserted. */
    long executeInsert();

    /** Runs an UPDATE or DELETE and returns the number of rows changed. */
    long executeUpdateDelete();

    void close();
}
