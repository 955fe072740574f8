/*
 * Describes one hook point, the class, method, descriptor, params, flags, tags, aliases and source
 * it covers, and holds the ApiHook instances attached to it. Only hookId and className decide
 * equality and hashing, so entries for different methods with the same id and class count as equal
 * in sets and maps.
 */
package com.bytedance.helios.statichook.config;

import com.bytedance.helios.statichook.api.ApiHook;

import java.util.Objects;

public class ApiHookEntry {

    private final String className;
    private final String methodName;
    private final String descriptor;
    private final String source;


    private int hookId = -1;
    private String[] params;
    private int flags;
    private String[] tags;
    private String[] aliases;

    private final static ApiHook[] EMPTY_HOOKS = new ApiHook[0];
    /**
     * Starts as a shared empty array so getHooks returns a usable empty array until setHooks is
     * called, unless null is passed to setHooks.
     */
    private ApiHook[] hooks = EMPTY_HOOKS;

    public ApiHook[] getHooks() {
        return hooks;
    }

    public String[] getAliases() {
        return aliases;
    }


    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal entries in the same hash bucket.
        return Objects.hash(hookId, className);
    }

    public void setHooks(ApiHook[] hooks) {
        this.hooks = hooks;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiHookEntry other = (ApiHookEntry) o;
        // methodName, descriptor, params, flags, tags, aliases, source and hooks are ignored, so
        // two entries that differ only in these are equal.
        return hookId == other.hookId &&
                Objects.equals(className, other.className);
    }

    public ApiHookEntry(int hookId, String className, String methodName, String descriptor, String[] params, int flags, String[] tags, String[] aliases, String source) {
        this.hookId = hookId;
        this.className = className;
        this.methodName = methodName;
        this.descriptor = descriptor;
        this.params = params;
        this.flags = flags;
        this.tags = tags;
        this.aliases = aliases;
        this.source = source;
    }
}
