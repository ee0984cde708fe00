/*
 * Maps CouponSearch objects to and from the CouponSearch SQLite table for DBFlow. The static
 * Property fields name the three columns for queries. The bind methods copy a model's keyword and
 * hint message into either ContentValues or a prepared statement, and loadFromCursor copies a row
 * back into a model. Inserts leave out id so SQLite assigns it through AUTOINCREMENT, and
 * updateAutoIncrement stores that value on the model, where exists and getPrimaryConditionClause
 * read it again.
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

public final class CouponSearch_Table extends ModelAdapter<CouponSearch> {

  /**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<>(CouponSearch.class, "id");

  public static final Property<String> mKeyword = new Property<>(CouponSearch.class, "mKeyword");

  public static final Property<String> successHintMsg = new Property<>(CouponSearch.class, "successHintMsg");

  /**
   * The order id, mKeyword, successHintMsg matches the column order of the creation and full
   * insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mKeyword, successHintMsg};

  public CouponSearch_Table(DatabaseHolder holder,
                            DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CouponSearch> getModelClass() {
    return CouponSearch.class;
  }

  @Override
  public final String getTableName() {
    return "`CouponSearch`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "id" and "`id`" match; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`mKeyword`":
        return mKeyword;
      case "`successHintMsg`":
        return successHintMsg;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(CouponSearch model, Number id) {
    // Takes the generated row id and narrows it with intValue, because the model field is an int.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(CouponSearch model) {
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
  public final CouponSearch newInstance() {
    return new CouponSearch();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CouponSearch model) {
    values.put("`mKeyword`", model.mKeyword != null ? model.mKeyword : null);
    // The hint goes through its getter, unlike mKeyword which is read as a field; a null value
    // becomes SQL NULL.
    String successHintMsg = model.getSuccessHintMsg();
    values.put("`successHintMsg`", successHintMsg != null ? successHintMsg : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CouponSearch model) {
    // Putting id ahead of the insert columns gives the full column set; bindToInsertValues alone
    // leaves id for the database to choose.
    values.put("`id`", model.id);

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CouponSearch model, int start) {
    // Placeholders are start + 1 and start + 2. With start 0 they fill the two slots of
    // getInsertStatementQuery, and with start 1 they fill slots 2 and 3 after id. Null fields are
    // bound as NULL explicitly.
    if (model.mKeyword != null) {
      statement.bindString(start + 1, model.mKeyword);
    } else {
      statement.bindNull(start + 1);
    }
    String successHintMsg = model.getSuccessHintMsg();
    if (successHintMsg != null) {
      statement.bindString(start + 2, successHintMsg);
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CouponSearch model) {
    // id fills placeholder 1 of getCompiledStatementQuery, and start 1 pushes keyword and hint
    // into slots 2 and 3.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CouponSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CouponSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CouponSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CouponSearch model) {
    // A column missing from the cursor (index -1) or holding NULL resets the field to 0 or null,
    // so a reused model never keeps an earlier row's value.
    int index_id= cursor.getColumnIndex("id");
    if(index_id!= -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_mKeyword= cursor.getColumnIndex("mKeyword");
    if(index_mKeyword!= -1 && !cursor.isNull(index_mKeyword)) {
      model.mKeyword = cursor.getString(index_mKeyword);
    } else {
      model.mKeyword = null;
    }
    int index_successHintMsg= cursor.getColumnIndex("successHintMsg");
    if(index_successHintMsg!= -1 && !cursor.isNull(index_successHintMsg)) {
      model.setSuccessHintMsg(cursor.getString(index_successHintMsg));
    } else {
      model.setSuccessHintMsg(null);
    }
  }

  @Override
  public final boolean exists(CouponSearch model, DatabaseWrapper wrapper) {
    // An id of 0 or less, as on a model never inserted, returns false without running the count
    // query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(CouponSearch.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CouponSearch model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
