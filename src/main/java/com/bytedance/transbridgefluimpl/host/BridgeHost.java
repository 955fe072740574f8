/*
 * Links an activity and a view to a bridge host and lets other code find that host again through
 * the view, with the Bridges singleton as the shared registry. A host is registered with add
 * (under its view) or addGlobal. After that, get, getHostActivity and sendEvent look it up by
 * view, while broadcast sends to every host that getModules returns. Every event goes out with the
 * one shared codec.
 */
package com.bytedance.transbridgefluimpl.host;

import android.app.Activity;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeHost;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.exception.IExceptionHandler;
import com.google.gson.JsonElement;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BridgeHost implements IBridgeHost {

    /**
     * Passes JSON elements through by a cast; any other object throws a RuntimeException that
     * names it.
     */
    public static class JsonElementCodec implements EventCodec<JsonElement> {
        @Override
        public JsonElement codec(Object origin) {
            if (!(origin instanceof JsonElement)) {
                throw new RuntimeException("origin object is not json element " + origin.toString());
            }
            return (JsonElement) origin;
        }
    }


    /**
     * Holds no state, so this one instance serves every sendEvent and broadcast call.
     */
    protected static JsonElementCodec codec = new JsonElementCodec();


    /**
     * Weak references keep the host from holding the activity or view alive, and the getters
     * return null once either has been collected.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<View> mView;

    public BridgeHost(Activity activity, View view) {
        mActivity = new WeakReference<>(activity);
        mView = new WeakReference<>(view);
    }

    @Override
    public void dispose() {
        // After clearing, getHostView and getHostActivity both return null.
        mActivity.clear();
        mView.clear();
    }

    @Override
    public View getHostView() {
        return mView.get();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity.get();
    }


    public static void add(IBridgeHost host) {
        if (host != null) {
            // The key is the view the host returns at this moment, so add must run before dispose
            // or the view passed here is null.
            Bridges.getInstance().addModule(host.getHostView(),IBridgeHost.class, host, false);
        }
    }

    public static void addGlobal(IBridgeHost host) {
        if (host == null) {
            return;
        }
        Bridges.getInstance().addGlobalModule(IBridgeHost.class, host, false);
    }

    public static IBridgeHost get(View hostView) {
        // On a miss, the exception handler, if one is set, receives an IllegalAccessException, but
        // null is still returned, so callers must check it.
        IBridgeHost host = Bridges.getInstance().getModule(hostView, IBridgeHost.class, IBridgeHost.class);
        if (host == null) {
            IExceptionHandler exceptionHandler = Bridges.getInstance().getExceptionHandler();
            if (exceptionHandler != null) {
                exceptionHandler.handleException(new IllegalAccessException("host view has not been delegated"));
            }
        }
        return host;
    }

    public static Activity getHostActivity(View hostView) {
        IBridgeHost host = BridgeHost.get(hostView);
        if (host != null) {
            return host.getHostActivity();
        }
        return null;
    }


    /**
     * A null or empty module list sends nothing, and null entries are skipped.
     */
    public static void broadcast(final String event, final JsonElement data) {
        List<IBridgeHost> eventObservers = Bridges.getInstance().getModules(IBridgeHost.class,IBridgeHost.class);
        if (eventObservers != null && eventObservers.size() >= 1) {
            for (IBridgeHost observer : eventObservers) {
                if (observer != null) {
                    observer.sendEvent(event, data, codec);
                }
            }
        }
    }

    public static void sendEvent(View hostView, String event, JsonElement data) {
        IBridgeHost host = get(hostView);
        if (host != null) {
            host.sendEvent(event, data, codec);
        }
    }
}
