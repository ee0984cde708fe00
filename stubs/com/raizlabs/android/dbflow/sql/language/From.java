// Stand-in for DBFlow 4: the FROM part of a query.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * The table of a SELECT, SELECT COUNT(*) or DELETE. Conditions, ordering and limits are added
 * through {@link #where}; the other methods act on a query without conditions.
 */
public class From<T> {

    enum Kind { SELECT, COUNT, DELETE }

    private final Class<T> table;
    private final Kind kind;

    From(Class<T> table, Kind kind) {
        this.table = table;
        this.kind = kind;
    }

    Class<T> getTable() {
        return table;
    }

    Kind getKind() {
        return kind;
    }

    /** Adds conditions that rows must all match. */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    /** Orders by a column, ascending or descending. */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    /** Returns at most count rows. */
    public Where<T> limit(int count) {
        return where().limit(count);
    }

    /** @see Where#queryList() */
    public List<T> queryList() {
        return where().queryList();
    }

    /** @see Where#querySingle() */
    public T querySingle() {
        return where().querySingle();
    }

    /** @see Where#count() */
    public long count() {
        return where().count();
    }

    /** @see Where#query() */
    public Cursor query() {
        return where().query();
    }

    /** @see Where#executeUpdateDelete() */
    public long executeUpdateDelete() {
        return where().executeUpdateDelete();
    }
}
