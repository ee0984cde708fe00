/*
 * Maps Message objects to and from the SQLite table `message3` through DBFlow's ModelAdapter
 * contract. The static Property constants name each column for queries. The bind methods copy
 * model fields into ContentValues or prepared-statement slots. loadFromCursor copies a row back
 * into a model, and exists plus getPrimaryConditionClause find a row by its id. The column order
 * must be the same in ALL_COLUMN_PROPERTIES, the three SQL strings and the numeric bind offsets,
 * or values land in the wrong columns.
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
 * Adapter for one model type: Message rows live in `message3`, and `id` is the autoincrement
 * primary key.
 */
public final class Message_Table extends ModelAdapter<Message> {
  /**
   * Primary-key column; SQLite assigns it on insert, and updateAutoIncrement writes the new value
   * back into the model.
   */
  public static final Property<Integer> id = new Property<Integer>(Message.class, "id");

  public static final Property<Integer> CustomerId = new Property<Integer>(Message.class, "CustomerId");

  public static final Property<String> CreateTime = new Property<String>(Message.class, "CreateTime");

  public static final Property<Integer> MsgType = new Property<Integer>(Message.class, "MsgType");

  public static final Property<String> MsgId = new Property<String>(Message.class, "MsgId");

  public static final Property<String> MediaId = new Property<String>(Message.class, "MediaId");

  public static final Property<String> ThumbMediaId = new Property<String>(Message.class, "ThumbMediaId");

  public static final Property<String> Content = new Property<String>(Message.class, "Content");

  public static final Property<Integer> ReadState = new Property<Integer>(Message.class, "ReadState");

  public static final Property<Integer> MsgSource = new Property<Integer>(Message.class, "MsgSource");

  public static final Property<String> MediaPath = new Property<String>(Message.class, "MediaPath");

  public static final Property<String> ThumbMediaPath = new Property<String>(Message.class, "ThumbMediaPath");

  public static final Property<Integer> Status = new Property<Integer>(Message.class, "Status");

  public static final Property<String> alias = new Property<String>(Message.class, "alias");

  public static final Property<String> CouponName = new Property<String>(Message.class, "CouponName");

  public static final Property<String> CouponPrice = new Property<String>(Message.class, "CouponPrice");

  public static final Property<Integer> ValidType = new Property<Integer>(Message.class, "ValidType");

  public static final Property<Integer> Valid = new Property<Integer>(Message.class, "Valid");

  public static final Property<String> StartTime = new Property<String>(Message.class, "StartTime");

  public static final Property<String> StopTime = new Property<String>(Message.class, "StopTime");

  public static final Property<String> jsonStr = new Property<String>(Message.class, "jsonStr");

  /**
   * Holds 21 entries in the same order as the columns in getCreationQuery and
   * getCompiledStatementQuery, with id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,CustomerId,CreateTime,MsgType,MsgId,MediaId,ThumbMediaId,Content,ReadState,MsgSource,MediaPath,ThumbMediaPath,Status,alias,CouponName,CouponPrice,ValidType,Valid,StartTime,StopTime,jsonStr};

  /**
   * Only the database definition is passed to the base adapter.
   */
  public Message_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Message> getModelClass() {
    return Message.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already backquoted; the same literal is repeated in the insert and
    // creation queries, so a rename must touch all of them.
    return "`message3`";
  }

  @Override
  public final Property getProperty(String name) {
    // Backquotes the name unless it already has them, so "Content" and "`Content`" both reach the
    // same case. Matching is case-sensitive, so "content" falls through to the exception.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`CustomerId`": {
        return CustomerId;
      }
      case "`CreateTime`": {
        return CreateTime;
      }
      case "`MsgType`": {
        return MsgType;
      }
      case "`MsgId`": {
        return MsgId;
      }
      case "`MediaId`": {
        return MediaId;
      }
      case "`ThumbMediaId`": {
        return ThumbMediaId;
      }
      case "`Content`": {
        return Content;
      }
      case "`ReadState`": {
        return ReadState;
      }
      case "`MsgSource`": {
        return MsgSource;
      }
      case "`MediaPath`": {
        return MediaPath;
      }
      case "`ThumbMediaPath`": {
        return ThumbMediaPath;
      }
      case "`Status`": {
        return Status;
      }
      case "`alias`": {
        return alias;
      }
      case "`CouponName`": {
        return CouponName;
      }
      case "`CouponPrice`": {
        return CouponPrice;
      }
      case "`ValidType`": {
        return ValidType;
      }
      case "`Valid`": {
        return Valid;
      }
      case "`StartTime`": {
        return StartTime;
      }
      case "`StopTime`": {
        return StopTime;
      }
      case "`jsonStr`": {
        return jsonStr;
      }
      default: {
        // An unknown column name fails fast instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }

  @Override
  public final void updateAutoIncrement(Message model, Number id) {
    // Receives the row id produced by the insert; intValue narrows it to the model's int field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Message model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned without backquotes, unlike the names used in getProperty and the bind methods.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Message newInstance() {
    return new Message();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Message model) {
    // Writes every column except id, so the database chooses the key on insert. Int fields are
    // always written, including 0; null strings are stored as SQL NULL.
    contentValues.put("`CustomerId`", model.getCustomerId());
    String refCreateTime = model.getCreateTime();
    contentValues.put("`CreateTime`", refCreateTime != null ? refCreateTime : null);
    contentValues.put("`MsgType`", model.getMsgType());
    String refMsgId = model.getMsgId();
    contentValues.put("`MsgId`", refMsgId != null ? refMsgId : null);
    String refMediaId = model.getMediaId();
    contentValues.put("`MediaId`", refMediaId != null ? refMediaId : null);
    String refThumbMediaId = model.getThumbMediaId();
    contentValues.put("`ThumbMediaId`", refThumbMediaId != null ? refThumbMediaId : null);
    String refContent = model.getContent();
    contentValues.put("`Content`", refContent != null ? refContent : null);
    contentValues.put("`ReadState`", model.getReadState());
    contentValues.put("`MsgSource`", model.getMsgSource());
    String refMediaPath = model.getMediaPath();
    contentValues.put("`MediaPath`", refMediaPath != null ? refMediaPath : null);
    String refThumbMediaPath = model.getThumbMediaPath();
    contentValues.put("`ThumbMediaPath`", refThumbMediaPath != null ? refThumbMediaPath : null);
    contentValues.put("`Status`", model.getStatus());
    String refalias = model.getAlias();
    contentValues.put("`alias`", refalias != null ? refalias : null);
    String refCouponName = model.getCouponName();
    contentValues.put("`CouponName`", refCouponName != null ? refCouponName : null);
    String refCouponPrice = model.getCouponPrice();
    contentValues.put("`CouponPrice`", refCouponPrice != null ? refCouponPrice : null);
    contentValues.put("`ValidType`", model.getValidType());
    contentValues.put("`Valid`", model.getValid());
    String refStartTime = model.getStartTime();
    contentValues.put("`StartTime`", refStartTime != null ? refStartTime : null);
    String refStopTime = model.getStopTime();
    contentValues.put("`StopTime`", refStopTime != null ? refStopTime : null);
    String refjsonStr = model.getJsonStr();
    contentValues.put("`jsonStr`", refjsonStr != null ? refjsonStr : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Message model) {
    contentValues.put("`id`", model.getId());
    // Puts the existing id first, then the same 20 columns that the insert path writes.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Message model, int start) {
    // Slots start+1 through start+20 follow the column order of getInsertStatementQuery. With
    // start 0, CustomerId goes to slot 1 and jsonStr to slot 20.
    statement.bindLong(start + 1, model.getCustomerId());
    String refCreateTime = model.getCreateTime();
    // Each string field checks for null and calls bindNull, so an absent value becomes SQL NULL in
    // that slot.
    if (refCreateTime != null) {
      statement.bindString(start + 2, refCreateTime);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.getMsgType());
    String refMsgId = model.getMsgId();
    if (refMsgId != null) {
      statement.bindString(start + 4, refMsgId);
    } else {
      statement.bindNull(start + 4);
    }
    String refMediaId = model.getMediaId();
    if (refMediaId != null) {
      statement.bindString(start + 5, refMediaId);
    } else {
      statement.bindNull(start + 5);
    }
    String refThumbMediaId = model.getThumbMediaId();
    if (refThumbMediaId != null) {
      statement.bindString(start + 6, refThumbMediaId);
    } else {
      statement.bindNull(start + 6);
    }
    String refContent = model.getContent();
    if (refContent != null) {
      statement.bindString(start + 7, refContent);
    } else {
      statement.bindNull(start + 7);
    }
    // ReadState, MsgSource and the other int fields are bound directly because they cannot be
    // null.
    statement.bindLong(start + 8, model.getReadState());
    statement.bindLong(start + 9, model.getMsgSource());
    String refMediaPath = model.getMediaPath();
    if (refMediaPath != null) {
      statement.bindString(start + 10, refMediaPath);
    } else {
      statement.bindNull(start + 10);
    }
    String refThumbMediaPath = model.getThumbMediaPath();
    if (refThumbMediaPath != null) {
      statement.bindString(start + 11, refThumbMediaPath);
    } else {
      statement.bindNull(start + 11);
    }
    statement.bindLong(start + 12, model.getStatus());
    String refalias = model.getAlias();
    if (refalias != null) {
      statement.bindString(start + 13, refalias);
    } else {
      statement.bindNull(start + 13);
    }
    String refCouponName = model.getCouponName();
    if (refCouponName != null) {
      statement.bindString(start + 14, refCouponName);
    } else {
      statement.bindNull(start + 14);
    }
    String refCouponPrice = model.getCouponPrice();
    if (refCouponPrice != null) {
      statement.bindString(start + 15, refCouponPrice);
    } else {
      statement.bindNull(start + 15);
    }
    statement.bindLong(start + 16, model.getValidType());
    statement.bindLong(start + 17, model.getValid());
    String refStartTime = model.getStartTime();
    if (refStartTime != null) {
      statement.bindString(start + 18, refStartTime);
    } else {
      statement.bindNull(start + 18);
    }
    String refStopTime = model.getStopTime();
    if (refStopTime != null) {
      statement.bindString(start + 19, refStopTime);
    } else {
      statement.bindNull(start + 19);
    }
    String refjsonStr = model.getJsonStr();
    if (refjsonStr != null) {
      statement.bindString(start + 20, refjsonStr);
    } else {
      statement.bindNull(start + 20);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Message model) {
    // The id takes slot 1, and the offset of 1 shifts the remaining fields to slots 2 through 21.
    // This matches the 21 placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Lists 20 columns and 20 placeholders, without id, to pair with bindToInsertStatement called
    // with start 0.
    return "INSERT INTO `message3`(`CustomerId`,`CreateTime`,`MsgType`,`MsgId`,`MediaId`,`ThumbMediaId`,`Content`,`ReadState`,`MsgSource`,`MediaPath`,`ThumbMediaPath`,`Status`,`alias`,`CouponName`,`CouponPrice`,`ValidType`,`Valid`,`StartTime`,`StopTime`,`jsonStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query but with `id` first and 21 placeholders, to pair with
    // bindToStatement.
    return "INSERT INTO `message3`(`id`,`CustomerId`,`CreateTime`,`MsgType`,`MsgId`,`MediaId`,`ThumbMediaId`,`Content`,`ReadState`,`MsgSource`,`MediaPath`,`ThumbMediaPath`,`Status`,`alias`,`CouponName`,`CouponPrice`,`ValidType`,`Valid`,`StartTime`,`StopTime`,`jsonStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Creates the full current schema. The seven columns that MigrationMessage adds to an older
    // table are already listed here, so a fresh table needs no migration.
    return "CREATE TABLE IF NOT EXISTS `message3`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`CustomerId` INTEGER,`CreateTime` TEXT,`MsgType` INTEGER,`MsgId` TEXT,`MediaId` TEXT,`ThumbMediaId` TEXT,`Content` TEXT,`ReadState` INTEGER,`MsgSource` INTEGER,`MediaPath` TEXT,`ThumbMediaPath` TEXT,`Status` INTEGER,`alias` TEXT,`CouponName` TEXT,`CouponPrice` TEXT,`ValidType` INTEGER,`Valid` INTEGER,`StartTime` TEXT,`StopTime` TEXT,`jsonStr` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Message model) {
    // Each column is looked up by its unquoted name. getColumnIndex returns -1 when the cursor
    // lacks that column, and in that case, or on NULL, the field is reset to 0 or null. A reused
    // model therefore never keeps values from a previous row.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getInt(index_id));
    } else {
      model.setId(0);
    }
    int index_CustomerId = cursor.getColumnIndex("CustomerId");
    if(index_CustomerId != -1 && !cursor.isNull(index_CustomerId)) {
      model.setCustomerId(cursor.getInt(index_CustomerId));
    } else {
      model.setCustomerId(0);
    }
    int index_CreateTime = cursor.getColumnIndex("CreateTime");
    if(index_CreateTime != -1 && !cursor.isNull(index_CreateTime)) {
      model.setCreateTime(cursor.getString(index_CreateTime));
    } else {
      model.setCreateTime(null);
    }
    int index_MsgType = cursor.getColumnIndex("MsgType");
    if(index_MsgType != -1 && !cursor.isNull(index_MsgType)) {
      model.setMsgType(cursor.getInt(index_MsgType));
    } else {
      model.setMsgType(0);
    }
    int index_MsgId = cursor.getColumnIndex("MsgId");
    if(index_MsgId != -1 && !cursor.isNull(index_MsgId)) {
      model.setMsgId(cursor.getString(index_MsgId));
    } else {
      model.setMsgId(null);
    }
    int index_MediaId = cursor.getColumnIndex("MediaId");
    if(index_MediaId != -1 && !cursor.isNull(index_MediaId)) {
      model.setMediaId(cursor.getString(index_MediaId));
    } else {
      model.setMediaId(null);
    }
    int index_ThumbMediaId = cursor.getColumnIndex("ThumbMediaId");
    if(index_ThumbMediaId != -1 && !cursor.isNull(index_ThumbMediaId)) {
      model.setThumbMediaId(cursor.getString(index_ThumbMediaId));
    } else {
      model.setThumbMediaId(null);
    }
    int index_Content = cursor.getColumnIndex("Content");
    if(index_Content != -1 && !cursor.isNull(index_Content)) {
      model.setContent(cursor.getString(index_Content));
    } else {
      model.setContent(null);
    }
    int index_ReadState = cursor.getColumnIndex("ReadState");
    if(index_ReadState != -1 && !cursor.isNull(index_ReadState)) {
      model.setReadState(cursor.getInt(index_ReadState));
    } else {
      model.setReadState(0);
    }
    int index_MsgSource = cursor.getColumnIndex("MsgSource");
    if(index_MsgSource != -1 && !cursor.isNull(index_MsgSource)) {
      model.setMsgSource(cursor.getInt(index_MsgSource));
    } else {
      model.setMsgSource(0);
    }
    int index_MediaPath = cursor.getColumnIndex("MediaPath");
    if(index_MediaPath != -1 && !cursor.isNull(index_MediaPath)) {
      model.setMediaPath(cursor.getString(index_MediaPath));
    } else {
      model.setMediaPath(null);
    }
    int index_ThumbMediaPath = cursor.getColumnIndex("ThumbMediaPath");
    if(index_ThumbMediaPath != -1 && !cursor.isNull(index_ThumbMediaPath)) {
      model.setThumbMediaPath(cursor.getString(index_ThumbMediaPath));
    } else {
      model.setThumbMediaPath(null);
    }
    int index_Status = cursor.getColumnIndex("Status");
    if(index_Status != -1 && !cursor.isNull(index_Status)) {
      model.setStatus(cursor.getInt(index_Status));
    } else {
      model.setStatus(0);
    }
    int index_alias = cursor.getColumnIndex("alias");
    if(index_alias != -1 && !cursor.isNull(index_alias)) {
      model.setAlias(cursor.getString(index_alias));
    } else {
      model.setAlias(null);
    }
    int index_CouponName = cursor.getColumnIndex("CouponName");
    if(index_CouponName != -1 && !cursor.isNull(index_CouponName)) {
      model.setCouponName(cursor.getString(index_CouponName));
    } else {
      model.setCouponName(null);
    }
    int index_CouponPrice = cursor.getColumnIndex("CouponPrice");
    if(index_CouponPrice != -1 && !cursor.isNull(index_CouponPrice)) {
      model.setCouponPrice(cursor.getString(index_CouponPrice));
    } else {
      model.setCouponPrice(null);
    }
    int index_ValidType = cursor.getColumnIndex("ValidType");
    if(index_ValidType != -1 && !cursor.isNull(index_ValidType)) {
      model.setValidType(cursor.getInt(index_ValidType));
    } else {
      model.setValidType(0);
    }
    int index_Valid = cursor.getColumnIndex("Valid");
    if(index_Valid != -1 && !cursor.isNull(index_Valid)) {
      model.setValid(cursor.getInt(index_Valid));
    } else {
      model.setValid(0);
    }
    int index_StartTime = cursor.getColumnIndex("StartTime");
    if(index_StartTime != -1 && !cursor.isNull(index_StartTime)) {
      model.setStartTime(cursor.getString(index_StartTime));
    } else {
      model.setStartTime(null);
    }
    int index_StopTime = cursor.getColumnIndex("StopTime");
    if(index_StopTime != -1 && !cursor.isNull(index_StopTime)) {
      model.setStopTime(cursor.getString(index_StopTime));
    } else {
      model.setStopTime(null);
    }
    int index_jsonStr = cursor.getColumnIndex("jsonStr");
    if(index_jsonStr != -1 && !cursor.isNull(index_jsonStr)) {
      model.setJsonStr(cursor.getString(index_jsonStr));
    } else {
      model.setJsonStr(null);
    }
  }

  @Override
  public final boolean exists(Message model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as unsaved and returns false without querying; otherwise a count
    // query checks whether a row with that id exists.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Message model) {
    // Builds the WHERE condition `id` = model id, which exists and DBFlow's update and delete
    // paths use to target one row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
