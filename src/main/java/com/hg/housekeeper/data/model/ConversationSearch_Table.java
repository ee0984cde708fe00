/*
 * Maps ConversationSearch objects to and from the ConversationSearch SQLite table for DBFlow,
 * whose ModelAdapter calls these methods when saving, loading and checking rows. The table has an
 * auto-increment integer id and two TEXT columns, mKeyword and successHintMsg. The static Property
 * objects name those columns for queries. The bind methods fill ContentValues or prepared
 * statements in the same column order as the SQL strings below. Inserts leave the id out so SQLite
 * assigns it, and updateAutoIncrement then copies the new key back into the model.
 */
package com.hg.housekeeper.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ConversationSearch_Table extends ModelAdapter<ConversationSearch> {
    public static final Property<Integer> id;
    public static final Property<String> mKeyword;
    public static final Property<String> successHintMsg;
    /**
     * All three columns in table order, id, mKeyword, successHintMsg, built once in the static
     * block.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public final Class<ConversationSearch> getModelClass() {
        return ConversationSearch.class;
    }
    public final String getTableName() {
        return "`ConversationSearch`";
    }
    /**
     * quoteIfNeeded adds backticks first, so "id" and "`id`" both match. Any other name throws
     * IllegalArgumentException instead of returning null.
     */
    public final Property getProperty(String columnName) {
        Property property;
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                property = id;
                break;
            case "`mKeyword`":
                property = mKeyword;
                break;
            case "`successHintMsg`":
                property = successHintMsg;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
    /**
     * Receives the key SQLite assigned on insert and narrows it to the model's int field.
     */
    public final void updateAutoIncrement(ConversationSearch model, Number id) {
        model.id = id.intValue();
    }
    /**
     * A value of 0 means the model has no key yet, because exists treats only positive ids as
     * stored rows.
     */
    public final Number getAutoIncrementingId(ConversationSearch model) {
        return model.id;
    }
    public final String getAutoIncrementingColumnName() {
        return "id";
    }
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    public final ConversationSearch newInstance() {
        return new ConversationSearch();
    }
    /**
     * Puts only the two text columns, so an insert through ContentValues leaves the key to
     * AUTOINCREMENT. A null field becomes SQL NULL.
     */
    public final void bindToInsertValues(ContentValues values, ConversationSearch model) {
        values.put("`mKeyword`", model.mKeyword != null ? model.mKeyword : null);
        String successHintMsgValue = model.getSuccessHintMsg();
        if (successHintMsgValue == null) {
            successHintMsgValue = null;
        }
        values.put("`successHintMsg`", successHintMsgValue);
    }
    /**
     * Adds id ahead of the text columns, for writes that must name an existing row's key.
     */
    public final void bindToContentValues(ContentValues values, ConversationSearch model) {
        values.put("`id`", model.id);
        this.bindToInsertValues(values, model);
    }
    /**
     * Binds mKeyword and successHintMsg to places start+1 and start+2. With start 0 they fill the
     * two ? of getInsertStatementQuery. With start 1 they fill places 2 and 3, after the id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, ConversationSearch model, int start) {
        String successHintMsg;
        if (model.mKeyword != null) {
            statement.bindString(start + 1, model.mKeyword);
        } else {
            statement.bindNull(start + 1);
        }
        successHintMsg = model.getSuccessHintMsg();
        if (successHintMsg != null) {
            statement.bindString(start + 2, successHintMsg);
        } else {
            statement.bindNull(start + 2);
        }
    }
    /**
     * Binds id to place 1 and shifts the text columns by one, matching the three ? of
     * getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, ConversationSearch model) {
        statement.bindLong(1, model.id);
        this.bindToInsertStatement(statement, model, 1);
    }
    /**
     * The column order here must match bindToInsertStatement called with start 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ConversationSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
    }
    /**
     * The id comes first because bindToStatement binds it to place 1.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ConversationSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
    }
    /**
     * AUTOINCREMENT keeps SQLite from reusing the keys of deleted rows. IF NOT EXISTS lets this
     * run on a database that already has the table.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ConversationSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
    }
    /**
     * Each column is looked up by name, so a cursor that selected only some columns still loads. A
     * missing or NULL column resets the field to 0 or null rather than keeping its old value.
     */
    public final void loadFromCursor(Cursor cursor, ConversationSearch model) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            model.id = cursor.getInt(index);
        } else {
            model.id = 0;
        }
        index = cursor.getColumnIndex("mKeyword");
        if (index != -1 && !cursor.isNull(index)) {
            model.mKeyword = cursor.getString(index);
        } else {
            model.mKeyword = null;
        }
        index = cursor.getColumnIndex("successHintMsg");
        if (index != -1 && !cursor.isNull(index)) {
            model.setSuccessHintMsg(cursor.getString(index));
        } else {
            model.setSuccessHintMsg(null);
        }
    }
    /**
     * Ids of 0 or below skip the query and count as unsaved. Otherwise the model exists when any
     * row has the same id.
     */
    public final boolean exists(ConversationSearch model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf().from(ConversationSearch.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }
    /**
     * A row is identified by id alone; for example, a model with id 7 gives the condition id equal
     * to 7.
     */
    public final OperatorGroup getPrimaryConditionClause(ConversationSearch model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    public ConversationSearch_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    static {
        // Each Property ties a column name to ConversationSearch, so queries can be built as
        // id.eq(value).
        id = new Property<Integer>(ConversationSearch.class, "id");
        mKeyword = new Property<String>(ConversationSearch.class, "mKeyword");
        successHintMsg = new Property<String>(ConversationSearch.class, "successHintMsg");
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, mKeyword, successHintMsg};
    }
}
