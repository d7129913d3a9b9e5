// Stand-in for xUtils 2's @Table: names the table of an entity class (small working replacement; not the real library).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    /** SQL run once, right after DbUtils has created the table. */
    String execAfterTableCreated() default "";
}
