// Stand-in for DBFlow 4: a Migration whose preparation and clean-up do nothing.
package com.raizlabs.android.dbflow.sql.migration;

/** A {@link Migration} that only needs {@link #migrate}. */
public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void onPostMigrate() {
    }
}
