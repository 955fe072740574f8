package com.edu.classroom.base.network.adapters.rxjava2.retry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口重试配置，标记在接口的method上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Retry {
    //最大重试次数，达到此次数后，不再重试，默认0
    int value() default 0;
}
