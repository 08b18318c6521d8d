// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * App settings on the application class. width is the design width in px and scale an extra factor,
 * both used by ScaleScreenHelperFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    String name();

    int width();

    boolean initialize();

    boolean log();

    float scale();
}
