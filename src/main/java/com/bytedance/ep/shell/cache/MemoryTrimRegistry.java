/*
 * Keeps one process-wide registry of MemoryTrimmable objects and fans trim requests out to them.
 * getInstance creates the instance lazily under the class lock. Register, unregister and trim all
 * lock that instance, so a trim pass and registry changes from other threads never interleave.
 */
package com.bytedance.ep.shell.cache;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

public class MemoryTrimRegistry implements com.facebook.common.memory.MemoryTrimmableRegistry {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static MemoryTrimRegistry instance;
    private com.bytedance.common.utility.collection.c_2<MemoryTrimmable> listeners;

    private MemoryTrimRegistry() {
        this.listeners = new com.bytedance.common.utility.collection.c_2<>();
    }

    public static synchronized MemoryTrimRegistry getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29160);
        if (proxy.isSupported) {
            return (MemoryTrimRegistry) proxy.result;
        }
        if (instance == null) {
            instance = new MemoryTrimRegistry();
        }
        return instance;
    }

    public synchronized void trim(MemoryTrimType memoryTrimType) {
        if (!PatchProxy.proxy(new Object[]{memoryTrimType}, this, patchRedirect, false, 29158).isSupported) {
            // Every registered trimmable receives the same trim type, in the iteration order of
            // listeners. With none registered, nothing happens.
            for (MemoryTrimmable trimmable : this.listeners) {
                trimmable.trim(memoryTrimType);
            }
        }
    }

    @Override // com.facebook.common.memory.MemoryTrimmableRegistry
    public synchronized void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // Null trimmables are dropped here and never reach listeners.a.
        if (!PatchProxy.proxy(new Object[]{trimmable}, this, patchRedirect, false, 29161).isSupported && trimmable != null) {
            this.listeners.a(trimmable);
        }
    }

    @Override // com.facebook.common.memory.MemoryTrimmableRegistry
    public synchronized void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // Unlike registration, this has no proxy check and no null filter, and the argument goes
        // straight to listeners.b.
        this.listeners.b(trimmable);
    }
}
