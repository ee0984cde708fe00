// Stand-in for DBFlow 4: marks a model class stored in a table of a database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model as a table. The table itself is described by the model's checked-in
 * ModelAdapter (the *_Table class), which is what this stand-in uses.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {

    /** The @Database class the table belongs to. */
    Class<?> database();

    /** Table name; empty means the class name. */
    String name() default "";
}
