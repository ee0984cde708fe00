// Stand-in for DBFlow 4: helpers for quoting SQL names with backticks.
package com.raizlabs.android.dbflow.sql;

/** Quoting of table and column names. */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** Wraps a name in backticks, e.g. id becomes `id`. */
    public static String quote(String name) {
        // DBFlow quotes each dotted part, so a.b gives `a`.`b`. This stub gives `a.b`.
        return "`" + name + "`";
    }

    /** Quotes a name unless it is null or already quoted, so "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || isQuoted(name)) {
            return name;
        }
        return quote(name);
    }

    /** Removes the surrounding backticks of a quoted name; other names come back unchanged. */
    public static String stripQuotes(String name) {
        if (name != null && isQuoted(name)) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    private static boolean isQuoted(String name) {
        return name.length() >= 2 && name.startsWith("`") && name.endsWith("`");
    }
}
