/*
 * Holds two concurrent maps, method auth rules and method lists per group, created once and
 * returned by reference so callers change them in place.
 */
package com.bytedance.sdk.bridge.auth.rules;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthRuleStore {
    private Map<String, List<MethodAuthRule>> rules;

    private Map<String, List<String>> groupMethods;

    public AuthRuleStore() {
        this.rules = new ConcurrentHashMap<>();
        this.groupMethods = new ConcurrentHashMap<>();
    }

    public Map<String, List<MethodAuthRule>> getRules() {
        return this.rules;
    }

    public Map<String, List<String>> getGroupMethods() {
        return this.groupMethods;
    }
}
