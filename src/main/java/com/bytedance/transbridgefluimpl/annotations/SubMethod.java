package com.bytedance.transbridgefluimpl.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (or an IBridgeMethod field) of a ComposeMethod as the sub-method "parent.name";
 * an async one takes a callback as its fourth parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SubMethod {
    boolean isAsync() default false;
}
