/*
 * Registers the DBFlow database named ZTDataBase at version 18. The constructor maps each model
 * class to this definition in the holder, to a table name and to its generated table adapter. It
 * then queues the migrations for version 18. The overridden flags turn off foreign keys, in-memory
 * storage, backups and consistency checks. Table names do not always match class names:
 * Conversation maps to Conversation2 and Message to message3.
 */
package com.raizlabs.android.dbflow.config;

import com.hg.housekeeper.data.model.CarHistory;
import com.hg.housekeeper.data.model.CarHistory_Table;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.ConversationSearch;
import com.hg.housekeeper.data.model.ConversationSearch_Table;
import com.hg.housekeeper.data.model.Conversation_Table;
import com.hg.housekeeper.data.model.CouponSearch;
import com.hg.housekeeper.data.model.CouponSearch_Table;
import com.hg.housekeeper.data.model.CourseSearch;
import com.hg.housekeeper.data.model.CourseSearch_Table;
import com.hg.housekeeper.data.model.CustomerSearch;
import com.hg.housekeeper.data.model.CustomerSearch_Table;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.Message_Table;
import com.hg.housekeeper.data.model.MigrationConversation;
import com.hg.housekeeper.data.model.MigrationMessage;
import com.hg.housekeeper.data.model.RemarkModel;
import com.hg.housekeeper.data.model.RemarkModel_Table;
import com.hg.housekeeper.data.model.ReportRemarkModel;
import com.hg.housekeeper.data.model.ReportRemarkModel_Table;
import com.hg.housekeeper.db.DBFlowDataBase;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库配置类
 *
 */
public final class DBFlowDataBaseZTDataBase_Database extends DatabaseDefinition {

  /**
   * Each model class gets the same three registrations: the holder's class-to-database lookup, the
   * name-to-class map and the class-to-adapter map. A new model needs all three to be reachable by
   * class, by name and through its adapter.
   */
  public DBFlowDataBaseZTDataBase_Database(DatabaseHolder holder) {
    // Add Table Holders to Database
    holder.putDatabaseForTable(CarHistory.class, this);
    	modelTableNames.put("CarHistory", CarHistory.class);
    	modelAdapters.put(CarHistory.class, new CarHistory_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(ConversationSearch.class, this);
    	modelTableNames.put("ConversationSearch", ConversationSearch.class);
    	modelAdapters.put(ConversationSearch.class, new ConversationSearch_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(Conversation.class, this);
    	// Registered under Conversation2 rather than the class name, so any lookup by table name
    	// must use that string.
    	modelTableNames.put("Conversation2", Conversation.class);
    	modelAdapters.put(Conversation.class, new Conversation_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(CouponSearch.class, this);
    	modelTableNames.put("CouponSearch", CouponSearch.class);
    	modelAdapters.put(CouponSearch.class, new CouponSearch_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(CourseSearch.class, this);
    	modelTableNames.put("CourseSearch", CourseSearch.class);
    	modelAdapters.put(CourseSearch.class, new CourseSearch_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(CustomerSearch.class, this);
    	modelTableNames.put("CustomerSearch", CustomerSearch.class);
    	modelAdapters.put(CustomerSearch.class, new CustomerSearch_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(Message.class, this);
    	// Likewise, the Message model's table name is message3, not the class name.
    	modelTableNames.put("message3", Message.class);
    	modelAdapters.put(Message.class, new Message_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(RemarkModel.class, this);
    	modelTableNames.put("RemarkModel", RemarkModel.class);
    	modelAdapters.put(RemarkModel.class, new RemarkModel_Table(holder, this)); 
   
    	
    // Add Table Holders to Database
    holder.putDatabaseForTable(ReportRemarkModel.class, this);
    	modelTableNames.put("ReportRemarkModel", ReportRemarkModel.class);
    	modelAdapters.put(ReportRemarkModel.class, new ReportRemarkModel_Table(holder, this)); 
   
    	

    // Database version is: 18

    // Begin Migrations

    List<Migration> migration = new ArrayList<>();
    // The list is put into migrationMap before it is filled. This still works because the map
    // holds the same list object, so the two adds below are visible under key 18.
    migrationMap.put(18, migration);

    // Both migrations belong to version 18 and are listed with Conversation first, then Message.
    migration.add(new MigrationConversation(Conversation.class));
migration.add(new MigrationMessage(Message.class));

// End Migrations
  }
      
    
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Links this generated definition back to the DBFlowDataBase class it describes.
    return DBFlowDataBase.class;
  }

  
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  

  @Override
  public final int getDatabaseVersion() {
    // Matches the key used in migrationMap above, so the version 18 migrations are tied to this
    // schema version.
    return 18;
  }

  @Override
  public final String getDatabaseName() {
    // Name under which DBFlow opens this database.
    return "ZTDataBase";
  }
}
