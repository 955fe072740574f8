/*
 * Keeps one process-wide map from bridge name to bridge class. For each web view holder passed to
 * attachAll, it creates a fresh instance of every class, attaches it, and registers it on the
 * holder under its name. A class must be registered before attachAll runs to reach that holder.
 */
package com.bytedance.ep.web.bridge;

import android.content.Context;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, Class<?>> serviceClasses = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        /**
         * Built on first access of the holder class, which the JVM does once and under its own
         * lock.
         */
        private static BridgeRegistry INSTANCE = new BridgeRegistry();
    }

    private BridgeRegistry() {
    }

    public static BridgeRegistry getInstance() {
        // When the proxy reports the call as supported, its result is returned instead of running
        // the body; each public method here starts with this check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32286);
        if (result.isSupported) {
            return (BridgeRegistry) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public void register(String name, Class<?> clazz) {
        if (PatchProxy.proxy(new Object[]{name, clazz}, this, changeQuickRedirect, false, 32285).isSupported) {
            return;
        }
        // The first class registered for a name is kept and later ones are ignored; a null name or
        // class makes the map throw.
        if (serviceClasses.get(name) == null) {
            serviceClasses.put(name, clazz);
        }
    }

    public void attachAll(WeakReference<Context> weakContext,
                          com.bytedance.ies.a.a.a_2 webView) {
        if (PatchProxy.proxy(new Object[]{weakContext, webView}, this, changeQuickRedirect, false, 32284).isSupported) {
            return;
        }
        if (serviceClasses.size() > 0) {
            for (Map.Entry<String, Class<?>> service : serviceClasses.entrySet()) {
                String name = service.getKey();
                Class<?> clazz = service.getValue();
                try {
                    // A new instance per call gives each holder its own bridge objects. A class
                    // without an accessible no-argument constructor is reported and skipped, and
                    // one that is not BridgeAttachable is created and dropped.
                    Object instance = clazz.newInstance();
                    if (instance instanceof BridgeAttachable) {
                        BridgeAttachable attachable = (BridgeAttachable) instance;
                        attachable.attach(weakContext, webView);
                        webView.a(name, attachable);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    ExceptionMonitor.ensureNotReachHere(e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }
        }

    }
}
