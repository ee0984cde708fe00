// Stand-in for DBFlow 4: entry point of the query builder.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts queries: {@code SQLite.select().from(Model.class).where(...).queryList()}.
 */
public final class SQLite {

    private SQLite() {
    }

    /** SELECT * of whole rows, loaded into models. */
    public static Select select() {
        return new Select(false);
    }

    /** SELECT COUNT(*), read with count() or hasData(). */
    public static Select selectCountOf() {
        return new Select(true);
    }

    /** DELETE of the rows matched by the where clause (all rows without one). */
    public static Delete delete() {
        return new Delete();
    }
}
