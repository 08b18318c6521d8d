// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Database file name and schema version of a SQLite subclass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteInit {
    String name();

    int version();
}
