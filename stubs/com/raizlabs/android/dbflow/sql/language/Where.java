// Stand-in for DBFlow 4: WHERE, ORDER BY, LIMIT and OFFSET of a query, and running it.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A complete query. Values of conditions are bound as parameters. Rows are turned into models
 * by the table's {@link ModelAdapter#loadFromCursor}. Without a database argument the query runs
 * on the database that holds the table.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        this.conditions.andAll(conditions);
    }

    /** Adds a condition joined with AND. */
    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    /** Orders by a column; later calls order rows that tie on earlier ones. */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** Returns at most count rows. */
    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    /** Skips the first count rows. */
    public Where<T> offset(int count) {
        this.offset = count;
        return this;
    }

    /** Runs a SELECT and loads every row into a new model; an empty list when none match. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = selectAdapter();
        List<T> list = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        try (Cursor cursor = database().rawQuery(sql, args.toArray())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** Runs a SELECT of the first matching row; null when none match. */
    public T querySingle() {
        ModelAdapter<T> adapter = selectAdapter();
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, 1);
        try (Cursor cursor = database().rawQuery(sql, args.toArray())) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** Number of rows the query matches (respecting limit and offset). */
    public long count() {
        return count(database());
    }

    /** Number of rows the query matches, on the given database. */
    public long count(DatabaseWrapper database) {
        if (from.getKind() == From.Kind.DELETE) {
            throw new IllegalStateException("count() needs SQLite.select() or SQLite.selectCountOf()");
        }
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        if (from.getKind() == From.Kind.SELECT) {
            sql = "SELECT COUNT(*) FROM (" + sql + ")";
        }
        try (Cursor cursor = database.rawQuery(sql, args.toArray())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** True when at least one row matches, on the given database. */
    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    /**
     * Runs the query. A SELECT returns its cursor, which the caller closes; a DELETE is executed
     * and null is returned.
     */
    public Cursor query() {
        if (from.getKind() == From.Kind.DELETE) {
            executeUpdateDelete();
            return null;
        }
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        return database().rawQuery(sql, args.toArray());
    }

    /** Runs a DELETE and returns the number of rows removed. */
    public long executeUpdateDelete() {
        if (from.getKind() != From.Kind.DELETE) {
            throw new IllegalStateException("executeUpdateDelete() needs SQLite.delete()");
        }
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, -1);
        DatabaseStatement statement = database().compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindObject(i + 1, args.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Builds the SQL, adding the bound values to args; a negative rowLimit means no LIMIT. */
    private String toSql(List<Object> args, int rowLimit) {
        StringBuilder sql = new StringBuilder();
        String table = FlowManager.getTableName(from.getTable());
        switch (from.getKind()) {
            case COUNT:
                sql.append("SELECT COUNT(*) FROM ").append(table);
                break;
            case DELETE:
                sql.append("DELETE FROM ").append(table);
                break;
            default:
                sql.append("SELECT * FROM ").append(table);
                break;
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        // A DELETE drops any ORDER BY, LIMIT and OFFSET here, while DBFlow writes them into the
        // statement.
        if (from.getKind() == From.Kind.DELETE) {
            return sql.toString();
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(orderBy.get(i));
            }
        }
        // SQLite needs a LIMIT before an OFFSET; -1 means no limit.
        if (rowLimit >= 0 || offset >= 0) {
            // This stub binds the limit and offset as parameters, while DBFlow writes them into
            // the SQL as numbers.
            sql.append(" LIMIT ?");
            args.add((long) (rowLimit >= 0 ? rowLimit : -1));
            if (offset >= 0) {
                sql.append(" OFFSET ?");
                args.add((long) offset);
            }
        }
        return sql.toString();
    }

    private ModelAdapter<T> selectAdapter() {
        if (from.getKind() != From.Kind.SELECT) {
            throw new IllegalStateException("Models are loaded only by SQLite.select()");
        }
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(from.getTable());
    }
}
