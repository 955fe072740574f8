/*
 * Runtime-retained method annotation naming a bridge method, with a privilege defaulting to
 * "protected" and a call type defaulting to "ASYNC".
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明 JSB 方法，在对应的接收方法上使用注解
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeMethod {
    String value();

    @BridgePrivilege
    String privilege() default "protected";

    String type() default "ASYNC";
}
