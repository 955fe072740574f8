/*
 * Single-method condition for testing elements, as used by ListUtils.find.
 */
package com.bytedance.hotfix.runtime.util;

public interface Predicate<T> {
    /** 判断是否满足条件 */
    boolean test(T object);
}
