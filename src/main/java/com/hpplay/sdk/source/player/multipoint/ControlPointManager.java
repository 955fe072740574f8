/*
 * Holds one lazily created UPnP ControlPoint behind a shared accessor and forwards event-listener
 * and AVTransport subscription calls to it. startWithAddress must run first: until it creates the
 * control point, listener calls do nothing and subscribe returns false.
 */
package com.hpplay.sdk.source.player.multipoint;

import com.hpplay.cybergarage.upnp.ControlPoint;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.Service;
import com.hpplay.cybergarage.upnp.event.EventListener;

public class ControlPointManager {
    private static ControlPointManager instance;
    /**
     * Null until startWithAddress runs; every other method checks it before use.
     */
    private ControlPoint controlPoint;

    public ControlPointManager() {
    }

    public static synchronized ControlPointManager getInstance() {
        if (instance == null) {
            instance = new ControlPointManager();
        }
        return instance;
    }

    public void addEventListener(EventListener listener) {
        if (controlPoint != null) {
            controlPoint.addEventListener(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        if (controlPoint != null) {
            controlPoint.removeEventListener(listener);
        }
    }

    public void startWithAddress(String address) {
        // Only the first call's address is used; later calls reuse the existing control point and
        // just call startSucribeServ again.
        if (controlPoint == null) {
            controlPoint = new ControlPoint(address);
        }
        controlPoint.startSucribeServ();
    }


    public boolean subscribe(Device current) {
        if (controlPoint != null) {
            // Only the AVTransport service is subscribed; a device without it yields false without
            // touching the control point.
            Service avService = current.getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (avService == null) return false;

            return controlPoint.subscribe(avService);
        }
        return false;
    }


    public void unsubscribe() {
        if (controlPoint != null) {
            controlPoint.unsubscribe();
        }
    }

}
