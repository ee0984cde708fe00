// Stand-in for DBFlow 4: DELETE queries.
package com.raizlabs.android.dbflow.sql.language;

/** A DELETE; {@link #from} names the table, and the static helpers run one at once. */
public class Delete {

    /** Deletes from the table of the given model class. */
    public <T> From<T> from(Class<T> table) {
        return new From<>(table, From.Kind.DELETE);
    }

    /** Deletes the rows of table that match all conditions; with none, every row. */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Delete().from(table).where(conditions).executeUpdateDelete();
    }

    /** Deletes every row of each table. */
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
