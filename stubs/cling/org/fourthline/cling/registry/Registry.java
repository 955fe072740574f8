/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;

/**
 * The devices found so far, keyed by UDN. While paused, listeners are not told of new devices;
 * resume() tells them of those that came in meanwhile.
 */
public class Registry {
    private final Map<String, RemoteDevice> devices = new LinkedHashMap<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<RemoteDevice> held = new ArrayList<>();
    private boolean paused;

    public void addListener(RegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    /** Adds a device not known yet, by UDN; returns whether it was new. */
    public boolean addDevice(RemoteDevice device) {
        synchronized (this) {
            if (devices.containsKey(device.getIdentity())) {
                return false;
            }
            devices.put(device.getIdentity(), device);
            if (paused) {
                held.add(device);
                return true;
            }
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
        return true;
    }

    public void discoveryFailed(RemoteDevice device, Exception ex) {
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceDiscoveryFailed(this, device, ex);
        }
    }

    public synchronized boolean hasDevice(String udn) {
        return devices.containsKey(udn);
    }

    public synchronized Collection<RemoteDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized Collection<RemoteDevice> getDevices(DeviceType type) {
        List<RemoteDevice> result = new ArrayList<>();
        for (RemoteDevice device : devices.values()) {
            if (device.getType().equals(type)) {
                result.add(device);
            }
        }
        return result;
    }

    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        List<RemoteDevice> added;
        synchronized (this) {
            paused = false;
            added = new ArrayList<>(held);
            held.clear();
        }
        for (RemoteDevice device : added) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
