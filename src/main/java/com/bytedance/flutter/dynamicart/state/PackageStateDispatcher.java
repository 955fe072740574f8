/*
 * Keeps the latest DynamicPackageState for each plugin name and sends each update to registered
 * listeners on the main thread. updateState can be called from any thread because it posts the
 * merge to the main looper. As a result, stateMap is only read and written on that thread and
 * needs no lock.
 */
package com.bytedance.flutter.dynamicart.state;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PackageStateDispatcher {
    private static final String TAG = "e";

    private static volatile PackageStateDispatcher instance = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PackageStateDispatcher() {
    }

    public static PackageStateDispatcher getInstance() {
        if (instance == null) {
            synchronized (PackageStateDispatcher.class) {
                if (instance == null) {
                    instance = new PackageStateDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A copy-on-write set, so listeners can be added or removed from any thread, even while
     * onStateChanged is being delivered; each listener is held once.
     */
    private final Set<StateChangeListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Touched only inside the posted runnable on the main thread.
     */
    private final Map<String, DynamicPackageState> stateMap = new HashMap<>();

    public void addListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateChangeListener listener) {
        listeners.remove(listener);
    }

    public void updateState(final DynamicPackageState newState) {
        //the plugin name is the state key and must not be null
        if (newState == null || newState.getPluginName() == null) {
            Logger.e(TAG, "modifyState ERROR: newState is null or newState.packageName is null.");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DynamicPackageState state;
                // An existing entry is updated in place, so listeners holding the earlier object
                // see the new values. Every field except pluginName is overwritten, including byte
                // counts of zero from a fresh state.
                if (stateMap.get(newState.getPluginName()) != null) {
                    //use old state
                    state = stateMap.get(newState.getPluginName());
                    //modify
                    state.setStatus(newState.getStatus());
                    state.setVersionCode(newState.getVersionCode());
                    state.setErrorCode(newState.getErrorCode());
                    state.setException(newState.getException());
                    state.setBytesDownloaded(newState.getBytesDownloaded());
                    state.setTotalBytes(newState.getTotalBytes());
                    state.setPackageName(newState.getPackageName());
                    state.setKind(newState.getKind());
                } else {
                    // The first update for a name stores the caller's own object.
                    state = newState;
                    stateMap.put(state.getPluginName(), state);
                }
                // Listeners get the stored object, not newState.
                for (StateChangeListener listener : listeners) {
                    listener.onStateChanged(state);
                }
            }
        });
    }
}
