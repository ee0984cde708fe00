// Stand-in for DBFlow 4: the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

/** A SELECT of whole rows or of COUNT(*); {@link #from} names the table. */
public class Select {

    private final boolean countOnly;

    Select(boolean countOnly) {
        this.countOnly = countOnly;
    }

    /** Selects from the table of the given model class. */
    public <T> From<T> from(Class<T> table) {
        return new From<>(table, countOnly ? From.Kind.COUNT : From.Kind.SELECT);
    }
}
