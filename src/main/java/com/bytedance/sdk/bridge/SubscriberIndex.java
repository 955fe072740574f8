/*
 * Contract for an index that supplies call-name-to-class and class-to-method tables.
 */
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface SubscriberIndex {
    void getSubscriberClassMap(Map<String, Class<?>> strategyMap);
    void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> infoMap, String name);
}
