/*
 * Maps ReportRemarkModel objects to and from the SQLite table ReportRemarkModel through DBFlow's
 * ModelAdapter. The static Property fields name the four columns, and each binding method writes
 * mRemark, mAlias and successHintMsg in the order of the insert SQL, with id first only in the
 * full-row variants. After an insert the auto-increment methods store the new id, loadFromCursor
 * fills a model from a row, and exists checks for a row with that id. successHintMsg is reached
 * through the model's getter and setter, not a field.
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
public final class ReportRemarkModel_Table extends ModelAdapter<ReportRemarkModel> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<Integer>(ReportRemarkModel.class, "id");

  public static final Property<String> mRemark = new Property<String>(ReportRemarkModel.class, "mRemark");

  public static final Property<String> mAlias = new Property<String>(ReportRemarkModel.class, "mAlias");

  /**
   * ReportRemarkModel declares no successHintMsg member, so its getter and setter come from the
   * base class.
   */
  public static final Property<String> successHintMsg = new Property<String>(ReportRemarkModel.class, "successHintMsg");

  /**
   * Listed in table column order: id, mRemark, mAlias, successHintMsg.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mRemark,mAlias,successHintMsg};

  public ReportRemarkModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ReportRemarkModel> getModelClass() {
    return ReportRemarkModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ReportRemarkModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets a bare name and its backtick-quoted form match the same case.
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
      // Unknown column names throw instead of yielding null.
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ReportRemarkModel model, Number id) {
    // Stores the key SQLite generated, so later updates and exists checks find the row.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ReportRemarkModel model) {
    // Reports 0 for a model never saved.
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
  public final ReportRemarkModel newInstance() {
    return new ReportRemarkModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ReportRemarkModel model) {
    // A null field is stored as a NULL column value; each ternary gives the same value on both
    // branches.
    values.put("`mRemark`", model.mRemark != null ? model.mRemark : null);
    values.put("`mAlias`", model.mAlias != null ? model.mAlias : null);
    java.lang.String localSuccessHintMsg= model.getSuccessHintMsg();
    values.put("`successHintMsg`", localSuccessHintMsg != null ? localSuccessHintMsg : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ReportRemarkModel model) {
    // Adds id for the full-row path; the insert path omits it so SQLite assigns one.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ReportRemarkModel model, int start) {
    // Parameters sit at start plus 1 to 3: start 0 fits the three-column insert query, start 1
    // shifts them to 2 to 4 behind the id.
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
  public final void bindToStatement(DatabaseStatement statement, ReportRemarkModel model) {
    // id fills parameter 1, in line with getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // No id column, so AUTOINCREMENT supplies it.
    return "INSERT INTO `ReportRemarkModel`(`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders, id first, filled by bindToStatement.
    return "INSERT INTO `ReportRemarkModel`(`id`,`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated run harmless when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `ReportRemarkModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mRemark` TEXT,`mAlias` TEXT,`successHintMsg` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ReportRemarkModel model) {
    // A column absent from the cursor (index -1) or holding NULL resets id to 0.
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
      // Absent or NULL clears the field, so a reused model keeps no old text.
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
      // The setter also receives null, clearing any earlier message.
      model.setSuccessHintMsg(null);
    }
  }

  @Override
  public final boolean exists(ReportRemarkModel model, DatabaseWrapper wrapper) {
    // Skips the query and returns false for an id of 0 or less; otherwise counts rows with that
    // id.
    return model.id > 0 && SQLite.selectCountOf().from(ReportRemarkModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ReportRemarkModel model) {
    // The key is id alone, so one equality is enough.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
