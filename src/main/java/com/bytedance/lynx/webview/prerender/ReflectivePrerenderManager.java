/*
 * Forwards PrerenderManager calls by reflection to an instance of the core's PrerenderManagerImpl
 * class, which is created through the core class loader. Methods are looked up by name in a static
 * map built once from the interface and the implementation class name. A call does nothing when
 * the instance or the method is missing, and any exception from invoke is logged and swallowed, so
 * callers get no sign of failure.
 */
package com.bytedance.lynx.webview.prerender;

import android.content.Context;

import com.bytedance.lynx.webview.glue.PrerenderManager;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.ReflectUtil;
import com.bytedance.lynx.webview.util.Logger2;

import java.lang.reflect.Method;
import java.util.Map;

public class ReflectivePrerenderManager implements PrerenderManager {
    private Object target = null;
    /**
     * Built when the class is first initialized, before any constructor runs; entries are looked
     * up by bare method name.
     */
    private static Map<String, Method> methodCache = ReflectUtil.getMethodMap(PrerenderManager.class, "com.bytedance.webview.chromium.PrerenderManagerImpl");

    @Override
    public void clearQueuedPrefetchToMemory() {
        Method method = methodCache.get("clearQueuedPrefetchToMemory");
        if (target!=null && method !=null) {
            try {
                method.invoke(target);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.clearQueuedPrefetchToMemory error");
            }
        }
    }

    @Override
    public void destroy() {
        Method method = methodCache.get("destroy");
        if (target!=null && method !=null) {
            try {
                method.invoke(target);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.destroy error");
            }
        }
    }

    @Override
    public void setClient(Client client) {
        // The cast routes the call to the Object overload, so both entry points share one
        // reflective path.
        setClient((Object)client);
    }

    // Instantiates the core's implementation class by reflection; the context is unused
    public ReflectivePrerenderManager(Context context) {
        try {
            Class<?> impl = TTWebContext.getInstance().getCoreLoader().loadClass("com.bytedance.webview.chromium.PrerenderManagerImpl", false);
            // newInstance needs an accessible no-arg constructor; on any failure target stays null
            // and every method becomes a no-op.
            target = impl.newInstance();
        } catch (Exception e) {
            Logger2.d("TT_WEBVIEW", "get PrerenderManager failure");
        }
    }

    @Override
    public void removePrefetchToMemory(String url) {
        Method method = methodCache.get("removePrefetchToMemory");
        if (target!=null && method !=null) {
            try {
                method.invoke(target, url);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.removePrefetchToMemory error");
            }
        }
    }

    @Override
    public void setClient(Object client) {
        Method method = methodCache.get("setClient");
        if (target!=null && method !=null) {
            try {
                method.invoke(target, client);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.setClient error");
            }
        }
    }

    @Override
    public void prefetchToMemory(String url, int expireTime) {
        Method method = methodCache.get("prefetchToMemory");
        if (target!=null && method !=null) {
            try {
                // expireTime is autoboxed to Integer for invoke, which unboxes it again when the
                // target parameter is primitive.
                method.invoke(target, url, expireTime);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.prefetchToMemory error");
            }
        }
    }
}
