// Stand-in for DBFlow 4: maps one model class to its table (extended by the generated *_Table).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table mapping of a model. The generated subclass supplies the SQL and the conversions between
 * model, statement, ContentValues and cursor; this class runs save, insert, update and delete
 * with them. Every value goes through a bound parameter.
 */
public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /** The table name, quoted, e.g. `message3`. */
    public abstract String getTableName();

    /** The property of a column, by its name with or without backticks. */
    public abstract Property getProperty(String columnName);

    /** Writes the id that SQLite assigned back into the model. */
    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract String getAutoIncrementingColumnName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract TModel newInstance();

    /** Puts every column but the autoincrement id into values. */
    public abstract void bindToInsertValues(ContentValues values, TModel model);

    /** Puts every column, id included, into values. */
    public abstract void bindToContentValues(ContentValues values, TModel model);

    /** Binds the columns of {@link #getInsertStatementQuery()} from index start + 1 on. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    /** Binds the columns of {@link #getCompiledStatementQuery()}, id first. */
    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    /** INSERT without the autoincrement id. */
    public abstract String getInsertStatementQuery();

    /** INSERT with every column, id included. */
    public abstract String getCompiledStatementQuery();

    /** CREATE TABLE IF NOT EXISTS of the table. */
    public abstract String getCreationQuery();

    /** Fills the model from the current row of the cursor. */
    public abstract void loadFromCursor(Cursor cursor, TModel model);

    /** True when the model's row is in the table. */
    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    /** The condition that finds the model's row. */
    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    /** True when the model's row is in the table. */
    public boolean exists(TModel model) {
        return exists(model, getDatabase());
    }

    /** Updates the model's row when it exists, else inserts it. True on success. */
    public boolean save(TModel model) {
        // Unlike DBFlow, an update that changes no row returns false here; DBFlow then tries an
        // insert. Neither save, insert, update nor delete saves foreign-key models or sends model
        // change notifications, as DBFlow's do.
        DatabaseWrapper database = getDatabase();
        if (exists(model, database)) {
            return update(model, database);
        }
        return insert(model, database) > -1;
    }

    /**
     * Inserts the model and writes the new id into it. A model whose id is not yet set (0 or
     * below) is inserted without it so SQLite assigns one; otherwise the id is inserted as is.
     * Returns the row id, or -1 when nothing was inserted.
     */
    public long insert(TModel model) {
        return insert(model, getDatabase());
    }

    /** Updates every column of the model's row. True when a row was changed. */
    public boolean update(TModel model) {
        return update(model, getDatabase());
    }

    /**
     * Deletes the model's row and sets its id back to 0, so a later save inserts it as a new
     * row. True when a row was removed.
     */
    public boolean delete(TModel model) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTableName());
        appendWhere(sql, args, model);
        long changed = execute(getDatabase(), sql.toString(), args);
        updateAutoIncrement(model, 0);
        return changed > 0;
    }

    private long insert(TModel model, DatabaseWrapper database) {
        Number id = getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        DatabaseStatement statement = database.compileStatement(
                hasId ? getCompiledStatementQuery() : getInsertStatementQuery());
        try {
            if (hasId) {
                bindToStatement(statement, model);
            } else {
                bindToInsertStatement(statement, model, 0);
            }
            long rowId = statement.executeInsert();
            if (rowId > -1) {
                updateAutoIncrement(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    private boolean update(TModel model, DatabaseWrapper database) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            sql.append(first ? "" : ",").append(entry.getKey()).append("=?");
            args.add(entry.getValue());
            first = false;
        }
        appendWhere(sql, args, model);
        return execute(database, sql.toString(), args) > 0;
    }

    private void appendWhere(StringBuilder sql, List<Object> args, TModel model) {
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
    }

    private static long execute(DatabaseWrapper database, String sql, List<Object> args) {
        DatabaseStatement statement = database.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindObject(i + 1, args.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private DatabaseWrapper getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
