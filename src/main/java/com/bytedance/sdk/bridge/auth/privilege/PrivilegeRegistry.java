package com.bytedance.sdk.bridge.auth.privilege;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract registry over a concurrent map of entries, leaving clearing, membership and per-key
 * privilege checks by string to subclasses.
 */
public abstract class PrivilegeRegistry<T, B> {
    protected Map<T, B> entries = new ConcurrentHashMap<>();

    public abstract void clear();

    public abstract boolean contains(T paramT);

    public abstract boolean checkPrivilege(T paramT, String paramString);
}
