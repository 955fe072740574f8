package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's retrofit fork (not served): a boolean parameter saying whether the
 * app's common parameters go on the URL. The stand-in adds none (the app's network stack is not
 * rebuilt); the parameter is accepted.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParam {
}
