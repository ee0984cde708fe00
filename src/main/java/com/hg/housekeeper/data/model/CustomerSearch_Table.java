/*
 * Maps CustomerSearch models to the CustomerSearch table through DBFlow's ModelAdapter, covering
 * the schema, statement binding, cursor loading and primary-key checks. There are three columns:
 * an auto-increment id, mKeyword, and successHintMsg, which is read and written through the
 * model's accessors. Insert paths leave id out so SQLite assigns it, and updateAutoIncrement then
 * writes the new key back into the model. Full-row paths bind id first, then reuse the insert
 * binding shifted by one slot.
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

public final class CustomerSearch_Table extends ModelAdapter<CustomerSearch> {

  public static final Property<Integer> id = new Property<Integer>(CustomerSearch.class, "id");

  public static final Property<String> mKeyword = new Property<String>(CustomerSearch.class, "mKeyword");

  public static final Property<String> successHintMsg = new Property<String>(CustomerSearch.class, "successHintMsg");

  /**
   * The order matches the column order in the creation and compiled queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mKeyword,successHintMsg};

  public CustomerSearch_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CustomerSearch> getModelClass() {
    return CustomerSearch.class;
  }

  @Override
  public final String getTableName() {
    return "`CustomerSearch`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so both id and `id` match here. Any
    // other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`mKeyword`": {
        return mKeyword;
      }
      case "`successHintMsg`": {
        return successHintMsg;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(CustomerSearch model, Number id) {
    // Receives the key SQLite assigned after an insert, narrowed to an int.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(CustomerSearch model) {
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
  public final CustomerSearch newInstance() {
    return new CustomerSearch();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, CustomerSearch model) {
    // Leaves id out so the autoincrement column picks it. A missing value is stored as SQL NULL.
    contentValues.put("`mKeyword`", model.mKeyword != null ? model.mKeyword : null);
    String refsuccessHintMsg = model.getSuccessHintMsg();
    contentValues.put("`successHintMsg`", refsuccessHintMsg != null ? refsuccessHintMsg : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, CustomerSearch model) {
    // Binding id first and then the shared values gives the full-row form with the key included.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, CustomerSearch model, int start) {
    // Uses slots start+1 and start+2. With start 0 these fill the two placeholders of the insert
    // query.
    if (model.mKeyword != null) {
      databaseStatement.bindString(start + 1, model.mKeyword);
    } else {
      databaseStatement.bindNull(start + 1);
    }
    String refsuccessHintMsg = model.getSuccessHintMsg();
    if (refsuccessHintMsg != null) {
      databaseStatement.bindString(start + 2, refsuccessHintMsg);
    } else {
      databaseStatement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, CustomerSearch model) {
    databaseStatement.bindLong(1, model.id);
    // id takes slot 1, so passing start 1 puts mKeyword at slot 2 and successHintMsg at slot 3.
    // This matches the three placeholders of the compiled query.
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CustomerSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CustomerSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CustomerSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void loadFromCursor(Cursor cursor, CustomerSearch model) {
    // Columns are looked up by name, so a partial projection still loads. A missing or NULL column
    // resets the field to 0 or null instead of keeping an earlier value.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_mKeyword = cursor.getColumnIndex("mKeyword");
    if(index_mKeyword != -1 && !cursor.isNull(index_mKeyword)) {
      model.mKeyword = cursor.getString(index_mKeyword);
    } else {
      model.mKeyword = null;
    }
    int index_successHintMsg = cursor.getColumnIndex("successHintMsg");
    if(index_successHintMsg != -1 && !cursor.isNull(index_successHintMsg)) {
      model.setSuccessHintMsg(cursor.getString(index_successHintMsg));
    } else {
      model.setSuccessHintMsg(null);
    }
  }

  @Override
  public final boolean exists(CustomerSearch model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less is reported as new without querying. For any other id, a count
    // query on that id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(CustomerSearch.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CustomerSearch model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone.
    clause.and(id.eq(model.id));
    return clause;
  }
}
