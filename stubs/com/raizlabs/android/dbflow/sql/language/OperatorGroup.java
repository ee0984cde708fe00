// Stand-in for DBFlow 4: conditions joined with AND / OR.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of conditions joined by AND or OR. A group nested in another is written in
 * parentheses; empty groups are left out.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    /** A new empty group. */
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /** Adds a condition joined with AND. */
    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    /** Adds a condition joined with OR. */
    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    /** Adds every condition joined with AND. */
    OperatorGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        // This stub throws on a null condition, whereas DBFlow skips it.
        if (condition == null) {
            throw new IllegalArgumentException("condition is null");
        }
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            boolean nested = condition instanceof OperatorGroup;
            if (nested && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                query.append(separators.get(i));
            }
            first = false;
            if (nested) {
                query.append('(');
                condition.appendConditionToQuery(query, args);
                query.append(')');
            } else {
                condition.appendConditionToQuery(query, args);
            }
        }
    }
}
