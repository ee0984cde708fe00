// Stand-in for DBFlow 4: a schema change run when the database version goes up.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A schema change registered under a database version. On an upgrade, each migration of each
 * version above the old one gets onPreMigrate, migrate and onPostMigrate in that order, inside
 * the upgrade transaction.
 */
public interface Migration {

    /** Prepares the change, before {@link #migrate}. */
    void onPreMigrate();

    /** Applies the change to the database. */
    void migrate(DatabaseWrapper database);

    /** Cleans up after {@link #migrate}. */
    void onPostMigrate();
}
