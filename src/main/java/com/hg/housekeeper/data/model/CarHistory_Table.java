/*
 * Maps CarHistory objects to the SQLite table `CarHistory` as a DBFlow ModelAdapter. It declares
 * the id and name column properties, creates the table with an auto-increment id, binds model
 * fields into ContentValues or prepared statements, and reads them back from a cursor. The insert
 * paths leave id out so SQLite assigns it, and updateAutoIncrement writes the generated key back
 * into the model. The full-row binds put id first so that name follows it. exists and
 * getPrimaryConditionClause both identify a row by id alone.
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

public final class CarHistory_Table extends ModelAdapter<CarHistory> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(CarHistory.class, "id");

  public static final Property<String> name = new Property<String>(CarHistory.class, "name");

  /**
   * Ordered id then name, the same order as the columns in getCompiledStatementQuery and the
   * creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name};

  public CarHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CarHistory> getModelClass() {
    return CarHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`CarHistory`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names are quoted first, so both "id" and "`id`" reach the backtick cases; any other
    // name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(CarHistory model, Number id) {
    // Receives the key SQLite generated on insert, so later updates and exists() can find the row.
    model.id =  id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(CarHistory model) {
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
  public final CarHistory newInstance() {
    return new CarHistory();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, CarHistory model) {
    // Only name is bound because the insert query leaves id to AUTOINCREMENT; a null name goes in
    // as SQL NULL.
    contentValues.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, CarHistory model) {
    // Puts id ahead of the insert values for full-row writes.
    contentValues.put("`id`", model.id);

    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, CarHistory model, int start) {
    // Parameters are 1-based and offset by start: with start 0, name is parameter 1 of the insert
    // query; with start 1, it is parameter 2, after id.
    if (model.name != null) {
      sqLiteStatement.bindString(start + 1, model.name);
    } else {
      sqLiteStatement.bindNull(start + 1);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, CarHistory model) {
    // id takes parameter 1, and start = 1 then puts name at 2, matching "(`id`,`name`) VALUES
    // (?,?)".
    sqLiteStatement.bindLong(1, model.id);

    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CarHistory`(`name`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CarHistory`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CarHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CarHistory model) {
    {
      // getColumnIndex gives -1 when the cursor lacks the column, and a missing or NULL id becomes
      // 0, which exists() reports as not stored.
      final int index_id = cursor.getColumnIndex("id");
      if (index_id != -1 &&  !cursor.isNull(index_id)) {
        model.id =  cursor.getInt(index_id);
      } else {
        model.id = 0;
      }
    }

    {
      final int index_name = cursor.getColumnIndex("name");
      if (index_name != -1 &&  !cursor.isNull(index_name)) {
        model.name = cursor.getString(index_name);
      } else {
        model.name = null;
      }
    }
  }

  @Override
  public final boolean exists(CarHistory model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without running the count query.
    return model.id > 0 && SQLite.selectCountOf()
        .from(CarHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CarHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause matches on id only.
    clause.and(id.eq(model.id));
    return clause;
  }
}
