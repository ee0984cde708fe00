// Stand-in for DBFlow 4: a column of a model's table, usable in queries.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {

    /** The model class whose table holds the column. */
    Class<?> getTable();

    /** The column as written in SQL, quoted, e.g. `id`. */
    String getQuery();
}
