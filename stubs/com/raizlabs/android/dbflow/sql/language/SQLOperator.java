// Stand-in for DBFlow 4: a piece of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition that writes itself as SQL with ? placeholders and adds its values to args. */
public interface SQLOperator {

    /**
     * Appends this condition to query, one ? per value, adding the values to args in the same
     * order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
