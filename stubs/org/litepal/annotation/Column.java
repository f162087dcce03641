// Stand-in for LitePal 1.x (org.litepal:core), which no registry here serves: the @Column annotation of its models.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub lacks nullable, defaultValue and ignore, which LitePal's Column also declares.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** the column's values are unique in its table */
    boolean unique() default false;
}
