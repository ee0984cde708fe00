// Stand-in for DBFlow 4: marks the primary key field of a model.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the primary key; the checked-in *_Table adapter does the actual mapping. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    /** True when SQLite assigns the key on insert. */
    boolean autoincrement() default false;
}
