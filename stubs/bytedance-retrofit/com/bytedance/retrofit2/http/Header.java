package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's retrofit fork (not served): a request header; a null argument is left out.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    /** The value as callers write it positionally or as value = ... */
    String value() default "";

    /** The same value as callers of the obfuscated form write it (a = ...). */
    String a() default "";
}
