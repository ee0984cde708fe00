// Stand-in for DBFlow 4: one database, its tables and migrations (extended by the generated
// *_Database class), opened over Android's SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A database. The subclass's constructor fills {@link #modelAdapters}, {@link #modelTableNames}
 * and {@link #migrationMap}. The file is opened on first use: a new file gets every table's
 * creation query; an older version gets the creation queries (which skip existing tables) and
 * then, version by version, the migrations registered above the old version.
 */
public abstract class DatabaseDefinition {

    /** Migrations by the database version that introduced them. */
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    /** Adapter of each model class, in registration order. */
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    /** Model class by table name (unquoted). */
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();

    private OpenHelper openHelper;
    private AndroidDatabase database;

    /** The class annotated with @Database. */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    /** True for a database kept in memory only, with no file. */
    public abstract boolean isInMemory();

    /** Backups are not made by this stand-in; the value is only reported. */
    public abstract boolean backupEnabled();

    /** Consistency checks are not run by this stand-in; the value is only reported. */
    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    /** The file name, the database name plus ".db". */
    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    /** The adapter of a model class, or null when the class is no table of this database. */
    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    /** The model class of a table name, with or without backticks; null when unknown. */
    public Class<?> getModelClassForName(String tableName) {
        String name = tableName.startsWith("`") && tableName.endsWith("`") && tableName.length() > 1
                ? tableName.substring(1, tableName.length() - 1) : tableName;
        return modelTableNames.get(name);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    /** The open database, opened (and created or upgraded) on the first call. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            if (openHelper == null) {
                openHelper = new OpenHelper(FlowManager.getContext());
            }
            database = new AndroidDatabase(openHelper.getWritableDatabase());
        }
        return database;
    }

    /** Closes the database; the next use opens it again. */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }

    private void createTables(DatabaseWrapper db) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    /**
     * Only registered Migration objects run here. DBFlow also runs the SQL files kept under
     * assets/migrations/<database name>/ for each version.
     */
    private void migrate(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Ascending versions, so each migration sees the schema left by the ones before it.
        for (Map.Entry<Integer, List<Migration>> entry : new TreeMap<>(migrationMap).entrySet()) {
            int version = entry.getKey();
            if (version <= oldVersion || version > newVersion) {
                continue;
            }
            for (Migration migration : entry.getValue()) {
                migration.onPreMigrate();
                migration.migrate(db);
                migration.onPostMigrate();
            }
        }
    }

    /** SQLiteOpenHelper that runs onCreate and onUpgrade inside its own transaction. */
    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, isInMemory() ? null : getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(new AndroidDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AndroidDatabase wrapper = new AndroidDatabase(db);
            createTables(wrapper);
            migrate(wrapper, oldVersion, newVersion);
        }
    }
}
