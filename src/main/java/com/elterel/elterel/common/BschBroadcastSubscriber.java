/*
 * Marks a method for BschBroadcastManager.reg, naming the broadcast action it receives through
 * tag, tags or both.
 */
package com.elterel.elterel.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BschBroadcastSubscriber {
    String tag() default "";
    String[] tags() default {};
}
