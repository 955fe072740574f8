package com.bytedance.hotfix.runtime.util;

import java.util.List;

public class ListUtils {
    /**
     * 在容器中查找满足条件的元素
     * @param list 元素容器
     * @param p 查询条件
     * @param <T> 元素类型
     * @return 找到的元素，未找到返回 null
     */
    public static <T> T find(List<T> list, Predicate<T> p) {
        // Returns the first match in iteration order; a null list throws NullPointerException.
        for (T item : list) {
            if (p.test(item)) {
                return item;
            }
        }
        // Null also results when a matching element is itself null.
        return null;
    }
}
