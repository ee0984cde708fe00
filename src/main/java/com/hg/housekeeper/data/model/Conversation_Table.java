/*
 * Maps Conversation objects to and from the SQLite table `Conversation2` for DBFlow, through its
 * ModelAdapter. The static Property fields name each column for building typed queries. The bind
 * methods copy model fields into ContentValues or statement placeholders in one fixed column
 * order, which must match the INSERT strings below. loadFromCursor copies a row back into a model.
 * The auto-increment id is written back after an insert, and exists and getPrimaryConditionClause
 * find a row by that id.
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

public final class Conversation_Table extends ModelAdapter<Conversation> {

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Conversation.class, "id");

  /**
   * Each Property names one column and is used to build typed conditions in DBFlow queries, for
   * example mIsTop.eq(true) or id.eq(5).
   */
  public static final Property<Integer> mMsgId = new Property<>(Conversation.class, "mMsgId");

  public static final Property<Integer> mCustomerId = new Property<>(Conversation.class, "mCustomerId");

  public static final Property<String> mOpenId = new Property<>(Conversation.class, "mOpenId");

  public static final Property<Integer> mMsgType = new Property<>(Conversation.class, "mMsgType");

  public static final Property<String> mUserAvatar = new Property<>(Conversation.class, "mUserAvatar");

  public static final Property<String> mUserCarNO = new Property<>(Conversation.class, "mUserCarNO");

  public static final Property<String> mUserName = new Property<>(Conversation.class, "mUserName");

  public static final Property<String> mUserNickName = new Property<>(Conversation.class, "mUserNickName");

  public static final Property<Integer> mUnreadMsgNum = new Property<>(Conversation.class, "mUnreadMsgNum");

  public static final Property<String> mLastestMsg = new Property<>(Conversation.class, "mLastestMsg");

  public static final Property<String> mTime = new Property<>(Conversation.class, "mTime");

  public static final Property<Boolean> mIsTop = new Property<>(Conversation.class, "mIsTop");

  public static final Property<Boolean> mIsDialoging = new Property<>(Conversation.class, "mIsDialoging");

  public static final Property<String> alias = new Property<>(Conversation.class, "alias");

  public static final Property<String> allName = new Property<>(Conversation.class, "allName");

  public static final Property<Integer> isDel = new Property<>(Conversation.class, "isDel");

  /**
   * Lists id first, then the remaining columns in the same order as the CREATE TABLE statement.
   * Keep it in step when a column is added.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mMsgId,mCustomerId,mOpenId,mMsgType,mUserAvatar,mUserCarNO,mUserName,mUserNickName,mUnreadMsgNum,mLastestMsg,mTime,mIsTop,mIsDialoging,alias,allName,isDel};

  public Conversation_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Conversation> getModelClass() {
    return Conversation.class;
  }

  @Override
  public final String getTableName() {
    // The table is `Conversation2`, not the model class name, so any raw SQL against this model
    // must use this name.
    return "`Conversation2`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "mTime" and "`mTime`" reach the same
    // case below.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`mMsgId`": {
        return mMsgId;
      }
      case "`mCustomerId`": {
        return mCustomerId;
      }
      case "`mOpenId`": {
        return mOpenId;
      }
      case "`mMsgType`": {
        return mMsgType;
      }
      case "`mUserAvatar`": {
        return mUserAvatar;
      }
      case "`mUserCarNO`": {
        return mUserCarNO;
      }
      case "`mUserName`": {
        return mUserName;
      }
      case "`mUserNickName`": {
        return mUserNickName;
      }
      case "`mUnreadMsgNum`": {
        return mUnreadMsgNum;
      }
      case "`mLastestMsg`": {
        return mLastestMsg;
      }
      case "`mTime`": {
        return mTime;
      }
      case "`mIsTop`": {
        return mIsTop;
      }
      case "`mIsDialoging`": {
        return mIsDialoging;
      }
      case "`alias`": {
        return alias;
      }
      case "`allName`": {
        return allName;
      }
      case "`isDel`": {
        return isDel;
      }
      default:
        // Names that match no column, including names from another table, fail here rather than
        // returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Receives the row id produced by an insert and narrows it with intValue. A row id above the int
   * range would wrap.
   */
  @Override
  public final void updateAutoIncrement(Conversation model, Number id) {
    model.id = id.intValue();
  }

  /**
   * A stored row has a positive id. The exists check below treats an id of 0 or less as never
   * inserted.
   */
  @Override
  public final Number getAutoIncrementingId(Conversation model) {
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
  public final Conversation newInstance() {
    return new Conversation();
  }

  /**
   * Leaves out `id`, so SQLite assigns it through AUTOINCREMENT on insert. Null strings are put as
   * null and become SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Conversation model) {
    values.put("`mMsgId`", model.mMsgId);
    values.put("`mCustomerId`", model.mCustomerId);
    values.put("`mOpenId`", model.mOpenId != null ? model.mOpenId : null);
    values.put("`mMsgType`", model.mMsgType);
    values.put("`mUserAvatar`", model.mUserAvatar != null ? model.mUserAvatar : null);
    values.put("`mUserCarNO`", model.mUserCarNO != null ? model.mUserCarNO : null);
    values.put("`mUserName`", model.mUserName != null ? model.mUserName : null);
    values.put("`mUserNickName`", model.mUserNickName != null ? model.mUserNickName : null);
    values.put("`mUnreadMsgNum`", model.mUnreadMsgNum);
    values.put("`mLastestMsg`", model.mLastestMsg != null ? model.mLastestMsg : null);
    values.put("`mTime`", model.mTime != null ? model.mTime : null);
    // Booleans are stored as 1 or 0 because the columns are INTEGER. loadFromCursor reads back
    // only exactly 1 as true.
    values.put("`mIsTop`", model.mIsTop ? 1 : 0);
    values.put("`mIsDialoging`", model.mIsDialoging ? 1 : 0);
    values.put("`alias`", model.alias != null ? model.alias : null);
    values.put("`allName`", model.allName != null ? model.allName : null);
    values.put("`isDel`", model.isDel);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Conversation model) {
    // Adds `id` before the other columns so the values can target an existing row, unlike the
    // insert-only set above.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholder positions are offset by start. With start 0 they fill the 16 placeholders of
   * getInsertStatementQuery, so mOpenId goes to 3. With start 1 they fill positions 2 to 17 of
   * getCompiledStatementQuery, so mOpenId goes to 4.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Conversation model, int start) {
    statement.bindLong(1 + start, model.mMsgId);
    statement.bindLong(2 + start, model.mCustomerId);
    // Each string column is bound as NULL when the field is null. The numeric and boolean columns
    // have no null branch and are always bound as longs.
    if (model.mOpenId != null) {
      statement.bindString(3 + start, model.mOpenId);
    } else {
      statement.bindNull(3 + start);
    }
    statement.bindLong(4 + start, model.mMsgType);
    if (model.mUserAvatar != null) {
      statement.bindString(5 + start, model.mUserAvatar);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.mUserCarNO != null) {
      statement.bindString(6 + start, model.mUserCarNO);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.mUserName != null) {
      statement.bindString(7 + start, model.mUserName);
    } else {
      statement.bindNull(7 + start);
    }
    if (model.mUserNickName != null) {
      statement.bindString(8 + start, model.mUserNickName);
    } else {
      statement.bindNull(8 + start);
    }
    statement.bindLong(9 + start, model.mUnreadMsgNum);
    if (model.mLastestMsg != null) {
      statement.bindString(10 + start, model.mLastestMsg);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.mTime != null) {
      statement.bindString(11 + start, model.mTime);
    } else {
      statement.bindNull(11 + start);
    }
    // The flags are written as 1L or 0L, matching the 1 and 0 used in bindToInsertValues.
    statement.bindLong(12 + start, model.mIsTop ? 1L : 0L);
    statement.bindLong(13 + start, model.mIsDialoging ? 1L : 0L);
    if (model.alias != null) {
      statement.bindString(14 + start, model.alias);
    } else {
      statement.bindNull(14 + start);
    }
    if (model.allName != null) {
      statement.bindString(15 + start, model.allName);
    } else {
      statement.bindNull(15 + start);
    }
    statement.bindLong(16 + start, model.isDel);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Conversation model) {
    // Takes position 1 for `id` and shifts every other column up by one, to match the 17
    // placeholders of the compiled query.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has 16 placeholders, matching bindToInsertStatement with start 0, and omits `id` so it is
    // generated.
    return "INSERT INTO `Conversation2`(`mMsgId`,`mCustomerId`,`mOpenId`,`mMsgType`,`mUserAvatar`,`mUserCarNO`,`mUserName`,`mUserNickName`,`mUnreadMsgNum`,`mLastestMsg`,`mTime`,`mIsTop`,`mIsDialoging`,`alias`,`allName`,`isDel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 17 placeholders with `id` first, matching bindToStatement. The column order must equal
    // the binding order.
    return "INSERT INTO `Conversation2`(`id`,`mMsgId`,`mCustomerId`,`mOpenId`,`mMsgType`,`mUserAvatar`,`mUserCarNO`,`mUserName`,`mUserNickName`,`mUnreadMsgNum`,`mLastestMsg`,`mTime`,`mIsTop`,`mIsDialoging`,`alias`,`allName`,`isDel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its data untouched. Later column changes therefore
    // do not reach an already created table through this statement alone.
    return "CREATE TABLE IF NOT EXISTS `Conversation2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mMsgId` INTEGER,`mCustomerId` INTEGER,`mOpenId` TEXT,`mMsgType` INTEGER,`mUserAvatar` TEXT,`mUserCarNO` TEXT,`mUserName` TEXT,`mUserNickName` TEXT,`mUnreadMsgNum` INTEGER,`mLastestMsg` TEXT,`mTime` TEXT,`mIsTop` INTEGER,`mIsDialoging` INTEGER,`alias` TEXT,`allName` TEXT,`isDel` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Conversation model) {
    // Columns are found by name, so cursor column order does not matter, and a projection that
    // lacks a column is tolerated. A missing column (index -1) or a NULL value leaves 0, null or
    // false in the field instead of throwing.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_mMsgId = cursor.getColumnIndex("mMsgId");
    if (index_mMsgId != -1 && !cursor.isNull(index_mMsgId)) {
      model.mMsgId = cursor.getInt(index_mMsgId);
    } else {
      model.mMsgId = 0;
    }
    int index_mCustomerId = cursor.getColumnIndex("mCustomerId");
    if (index_mCustomerId != -1 && !cursor.isNull(index_mCustomerId)) {
      model.mCustomerId = cursor.getInt(index_mCustomerId);
    } else {
      model.mCustomerId = 0;
    }
    int index_mOpenId = cursor.getColumnIndex("mOpenId");
    if (index_mOpenId != -1 && !cursor.isNull(index_mOpenId)) {
      model.mOpenId = cursor.getString(index_mOpenId);
    } else {
      model.mOpenId = null;
    }
    int index_mMsgType = cursor.getColumnIndex("mMsgType");
    if (index_mMsgType != -1 && !cursor.isNull(index_mMsgType)) {
      model.mMsgType = cursor.getInt(index_mMsgType);
    } else {
      model.mMsgType = 0;
    }
    int index_mUserAvatar = cursor.getColumnIndex("mUserAvatar");
    if (index_mUserAvatar != -1 && !cursor.isNull(index_mUserAvatar)) {
      model.mUserAvatar = cursor.getString(index_mUserAvatar);
    } else {
      model.mUserAvatar = null;
    }
    int index_mUserCarNO = cursor.getColumnIndex("mUserCarNO");
    if (index_mUserCarNO != -1 && !cursor.isNull(index_mUserCarNO)) {
      model.mUserCarNO = cursor.getString(index_mUserCarNO);
    } else {
      model.mUserCarNO = null;
    }
    int index_mUserName = cursor.getColumnIndex("mUserName");
    if (index_mUserName != -1 && !cursor.isNull(index_mUserName)) {
      model.mUserName = cursor.getString(index_mUserName);
    } else {
      model.mUserName = null;
    }
    int index_mUserNickName = cursor.getColumnIndex("mUserNickName");
    if (index_mUserNickName != -1 && !cursor.isNull(index_mUserNickName)) {
      model.mUserNickName = cursor.getString(index_mUserNickName);
    } else {
      model.mUserNickName = null;
    }
    int index_mUnreadMsgNum = cursor.getColumnIndex("mUnreadMsgNum");
    if (index_mUnreadMsgNum != -1 && !cursor.isNull(index_mUnreadMsgNum)) {
      model.mUnreadMsgNum = cursor.getInt(index_mUnreadMsgNum);
    } else {
      model.mUnreadMsgNum = 0;
    }
    int index_mLastestMsg = cursor.getColumnIndex("mLastestMsg");
    if (index_mLastestMsg != -1 && !cursor.isNull(index_mLastestMsg)) {
      model.mLastestMsg = cursor.getString(index_mLastestMsg);
    } else {
      model.mLastestMsg = null;
    }
    int index_mTime = cursor.getColumnIndex("mTime");
    if (index_mTime != -1 && !cursor.isNull(index_mTime)) {
      model.mTime = cursor.getString(index_mTime);
    } else {
      model.mTime = null;
    }
    int index_mIsTop = cursor.getColumnIndex("mIsTop");
    if (index_mIsTop != -1 && !cursor.isNull(index_mIsTop)) {
      // Only the stored value 1 gives true. A value such as 2 reads as false.
      model.mIsTop = cursor.getInt(index_mIsTop) == 1;
    } else {
      model.mIsTop = false;
    }
    int index_mIsDialoging = cursor.getColumnIndex("mIsDialoging");
    if (index_mIsDialoging != -1 && !cursor.isNull(index_mIsDialoging)) {
      model.mIsDialoging = cursor.getInt(index_mIsDialoging) == 1;
    } else {
      model.mIsDialoging = false;
    }
    int index_alias = cursor.getColumnIndex("alias");
    if (index_alias != -1 && !cursor.isNull(index_alias)) {
      model.alias = cursor.getString(index_alias);
    } else {
      model.alias = null;
    }
    int index_allName = cursor.getColumnIndex("allName");
    if (index_allName != -1 && !cursor.isNull(index_allName)) {
      model.allName = cursor.getString(index_allName);
    } else {
      model.allName = null;
    }
    int index_isDel = cursor.getColumnIndex("isDel");
    if (index_isDel != -1 && !cursor.isNull(index_isDel)) {
      model.isDel = cursor.getInt(index_isDel);
    } else {
      model.isDel = 0;
    }
  }

  @Override
  public final boolean exists(Conversation model, DatabaseWrapper wrapper) {
    // With an id of 0 or less, this returns false without touching the database. Otherwise it
    // counts the rows whose id matches and reports whether any exist.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Conversation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Conversation model) {
    // Builds the condition `id` = model.id, which exists uses and which DBFlow can use to target
    // one row for update or delete.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
