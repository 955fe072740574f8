/*
 * Mutable holder for one auth rule: a pattern string, a group defaulting to "public", and included
 * and excluded method name lists.
 */
package com.bytedance.sdk.bridge.auth.rules;

import java.util.ArrayList;
import java.util.List;

public class MethodAuthRule {
    private String pattern;

    private String group = "public";

    private List<String> includedMethods;

    private List<String> excludedMethods;

    /**
     * Lists start empty, so getters return non-null until a setter is given null.
     */
    public MethodAuthRule() {
        this.includedMethods = new ArrayList<>();
        this.excludedMethods = new ArrayList<>();
    }

    public String getPattern() {
        return this.pattern;
    }

    public String getGroup() {
        return this.group;
    }

    public List<String> getIncludedMethods() {
        return this.includedMethods;
    }

    public List<String> getExcludedMethods() {
        return this.excludedMethods;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through the getter.
     */
    public void setIncludedMethods(List<String> includedMethods) {
        this.includedMethods = includedMethods;
    }

    public void setExcludedMethods(List<String> excludedMethods) {
        this.excludedMethods = excludedMethods;
    }
}
