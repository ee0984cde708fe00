/*
 * Maps RemarkModel objects to and from the SQLite table RemarkModel through DBFlow's ModelAdapter.
 * The static Property fields name the four columns, and the binding methods write the three data
 * columns in the same order as the insert SQL strings, with id placed first only in the full-row
 * variants. The auto-increment methods let DBFlow read and set id around an insert, loadFromCursor
 * rebuilds a model from a query row, and exists uses getPrimaryConditionClause to look a row up by
 * id. The successHintMsg column goes through the model's getter and setter instead of a field.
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

/**
 * This is generated code. Please do not modify. Any modifications will be undone.
 */
public final class RemarkModel_Table extends ModelAdapter<RemarkModel> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<Integer>(RemarkModel.class, "id");

  public static final Property<String> mRemark = new Property<String>(RemarkModel.class, "mRemark");

  public static final Property<String> mAlias = new Property<String>(RemarkModel.class, "mAlias");

  /**
   * RemarkModel declares no successHintMsg member itself, so the getter and setter used for this
   * column come from its base class.
   */
  public static final Property<String> successHintMsg = new Property<String>(RemarkModel.class, "successHintMsg");

  /**
   * Same order as the columns in getCreationQuery: id, mRemark, mAlias, successHintMsg.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mRemark,mAlias,successHintMsg};

  public RemarkModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RemarkModel> getModelClass() {
    return RemarkModel.class;
  }

  @Override
  public final String getTableName() {
    return "`RemarkModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names are quoted first, so both mRemark and its backtick-quoted form reach the same
    // case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`mRemark`":{
        return mRemark;
      }
      case "`mAlias`":{
        return mAlias;
      }
      case "`successHintMsg`":{
        return successHintMsg;
      }
      // Any name outside the four columns throws instead of returning null.
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(RemarkModel model, Number id) {
    // Writes the key generated by an insert back into the model, so later updates and exists
    // checks use it.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(RemarkModel model) {
    // An unsaved model reports 0 here, the int default.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final RemarkModel newInstance() {
    return new RemarkModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RemarkModel model) {
    // Both branches of each ternary give the same value, so a null field becomes a NULL column
    // value.
    values.put("`mRemark`", model.mRemark != null ? model.mRemark : null);
    values.put("`mAlias`", model.mAlias != null ? model.mAlias : null);
    java.lang.String localSuccessHintMsg= model.getSuccessHintMsg();
    values.put("`successHintMsg`", localSuccessHintMsg != null ? localSuccessHintMsg : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, RemarkModel model) {
    // The full-row path includes id; bindToInsertValues leaves it out so SQLite assigns one.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RemarkModel model, int start) {
    // Positions are offset by start: with start 0 the three values fill parameters 1 to 3 of the
    // insert query, and with start 1 they fill 2 to 4 after the id.
    if (model.mRemark != null) {
      statement.bindString(start + 1, model.mRemark);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.mAlias != null) {
      statement.bindString(start + 2, model.mAlias);
    } else {
      statement.bindNull(start + 2);
    }
    java.lang.String localSuccessHintMsg= model.getSuccessHintMsg();
    if (localSuccessHintMsg != null) {
      statement.bindString(start + 3, localSuccessHintMsg);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RemarkModel model) {
    // id takes parameter 1, matching the column order of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so the AUTOINCREMENT column gets a fresh value.
    return "INSERT INTO `RemarkModel`(`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders, filled by bindToStatement with id first.
    return "INSERT INTO `RemarkModel`(`id`,`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `RemarkModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mRemark` TEXT,`mAlias` TEXT,`successHintMsg` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, RemarkModel model) {
    // getColumnIndex gives -1 when the cursor lacks the column, for example after a partial
    // select; that case and SQL NULL both reset id to 0.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_mRemark = cursor.getColumnIndex("mRemark");
    if (index_mRemark != -1 && !cursor.isNull(index_mRemark)) {
      model.mRemark = cursor.getString(index_mRemark);
    } else {
      // A missing or NULL column clears the field rather than keeping an earlier value.
      model.mRemark = null;
    }
    int index_mAlias = cursor.getColumnIndex("mAlias");
    if (index_mAlias != -1 && !cursor.isNull(index_mAlias)) {
      model.mAlias = cursor.getString(index_mAlias);
    } else {
      model.mAlias = null;
    }
    int index_successHintMsg = cursor.getColumnIndex("successHintMsg");
    if (index_successHintMsg != -1 && !cursor.isNull(index_successHintMsg)) {
      model.setSuccessHintMsg(cursor.getString(index_successHintMsg));
    } else {
      // The setter is called with null too, so a reused model never keeps a stale message.
      model.setSuccessHintMsg(null);
    }
  }

  @Override
  public final boolean exists(RemarkModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false without a query; otherwise it counts rows
    // matching that id.
    return model.id > 0 && SQLite.selectCountOf().from(RemarkModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RemarkModel model) {
    // The primary key is id alone, so the clause holds one equality.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
