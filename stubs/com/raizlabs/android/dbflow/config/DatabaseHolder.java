// Stand-in for DBFlow 4: the registry of databases and of the database of each model class.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows every database (by its @Database class and by name) and which database holds each model
 * class. Filled by the generated GeneratedDatabaseHolder and the DatabaseDefinition constructors.
 */
public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private final Map<String, DatabaseDefinition> databaseByName = new HashMap<>();

    /** Records that the table of a model class lives in the given database. */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
    }

    /** Registers a database under its @Database class and its name. */
    public void putDatabase(DatabaseDefinition databaseDefinition) {
        databaseByClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
        databaseByName.put(databaseDefinition.getDatabaseName(), databaseDefinition);
    }

    /** The database holding a model class's table, or null. */
    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    /** The database of an @Database class, or null. */
    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseByClass.get(databaseClass);
    }

    /** The database of a name, or null. */
    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseByName.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseByName.values());
    }
}
