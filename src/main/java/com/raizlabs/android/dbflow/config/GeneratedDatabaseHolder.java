package com.raizlabs.android.dbflow.config;

/**
 * The app's database registry, loaded by name by FlowManager: it registers ZTDataBase, whose
 * constructor maps each model class to the database and to its *_Table adapter.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // The holder passes itself so the database can register its tables with it.
        putDatabase(new DBFlowDataBaseZTDataBase_Database(this));
    }
}
