package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's retrofit fork (not served): a parameter that travels with the call
 * but not in the request (the network stack's options for it, such as timeouts). The stand-in
 * accepts it and keeps the client's own settings.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraInfo {
}
