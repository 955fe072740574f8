/*
 * Runtime-retained parameter annotation that names a bridge method argument and carries a default
 * element for int, long, double, float, boolean and String, each zero, false or empty unless set,
 * plus otherFlag.
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明 JSB 方法参数，在 JSB 方法的参数上使用注解
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeParam {
    String value();

    int intValue() default 0;

    long longValue() default 0L;

    double doubleValue() default 0.0D;

    float floatValue() default 0.0F;

    boolean booleanValue() default false;

    String stringValue() default "";

    boolean otherFlag() default false;
}
