// Stand-in for DBFlow 4: marks the class that names a database and its schema version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a database. The checked-in DatabaseDefinition subclass repeats these values, so this
 * stand-in reads nothing from the annotation at run time.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {

    /** Database name; the file on disk is this name plus ".db". */
    String name();

    /** Schema version; raising it runs the migrations registered for the new version. */
    int version();
}
