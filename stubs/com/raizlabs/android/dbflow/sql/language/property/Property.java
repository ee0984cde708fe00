// Stand-in for DBFlow 4: a typed column that builds WHERE conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of type T. Its comparisons give {@link Operator}s whose values are bound as
 * parameters.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /** column = value */
    public Operator eq(T value) {
        return new Operator(getQuery(), "=", value);
    }

    /** Same as {@link #eq}. */
    public Operator is(T value) {
        return eq(value);
    }

    /** column LIKE pattern, with % and _ as wildcards. */
    public Operator like(String pattern) {
        return new Operator(getQuery(), " LIKE ", pattern);
    }

    /** column &lt;= value */
    public Operator lessThanOrEq(T value) {
        return new Operator(getQuery(), "<=", value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
