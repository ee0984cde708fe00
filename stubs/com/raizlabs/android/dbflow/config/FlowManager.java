// Stand-in for DBFlow 4: global access to the databases and model adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Holds the configuration and the registry of databases. The registry is the generated class
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, loaded by name. Call
 * {@link #init(FlowConfig)} once, in Application.onCreate, before any query.
 */
public final class FlowManager {

    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Starts DBFlow with the given configuration. Calling it again closes the databases opened
     * so far and starts over with the new configuration.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        destroy();
        config = flowConfig;
        if (flowConfig.openDatabasesOnInit()) {
            for (DatabaseDefinition definition : getDatabaseHolder().getDatabaseDefinitions()) {
                definition.getWritableDatabase();
            }
        }
    }

    /** Same as {@code init(new FlowConfig.Builder(context).build())}. */
    public static void init(Context context) {
        init(new FlowConfig.Builder(context).build());
    }

    /** Closes every open database and forgets the configuration. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        holder = null;
        config = null;
    }

    /** The context given to init. */
    public static Context getContext() {
        FlowConfig current = config;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init() has not been called; call it in Application.onCreate()");
        }
        return current.getContext();
    }

    /** The database of an @Database class. */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabase(databaseClass);
        if (definition == null) {
            // This stub throws IllegalArgumentException here and in the table and adapter lookups
            // below, where DBFlow throws its own InvalidDBConfiguration.
            throw new IllegalArgumentException("No database for " + databaseClass.getName());
        }
        return definition;
    }

    /** The database of a name. */
    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabase(databaseName);
        if (definition == null) {
            throw new IllegalArgumentException("No database named " + databaseName);
        }
        return definition;
    }

    /** The database holding a model class's table. */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException(table.getName() + " is not a table of any database");
        }
        return definition;
    }

    /** The open database holding a model class's table. */
    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    /** The adapter of a model class. */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + table.getName());
        }
        return adapter;
    }

    /** The quoted table name of a model class, e.g. `message3`. */
    public static String getTableName(Class<?> table) {
        // Only tables resolve here, whereas DBFlow also looks up model views.
        return getModelAdapter(table).getTableName();
    }

    private static DatabaseHolder getDatabaseHolder() {
        DatabaseHolder current = holder;
        if (current == null) {
            synchronized (FlowManager.class) {
                if (holder == null) {
                    holder = loadHolder();
                }
                current = holder;
            }
        }
        return current;
    }

    private static DatabaseHolder loadHolder() {
        try {
            return (DatabaseHolder) Class.forName(GENERATED_HOLDER).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER, e);
        }
    }
}
