// Stand-in for DBFlow 4: one column comparison such as `id`=?.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A comparison of a column with one value. The value is always bound as a parameter, never
 * written into the SQL; a null value is bound as NULL, so `col`=? with null matches no row.
 */
public class Operator implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;

    /**
     * @param columnName quoted column name, e.g. `id`
     * @param operation  SQL operator written between column and placeholder, e.g. "=" or " LIKE "
     * @param value      value to bind
     */
    public Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // This stub binds the value as a parameter, whereas DBFlow writes the escaped value into
        // the SQL text.
        query.append(columnName).append(operation).append('?');
        args.add(value);
    }
}
