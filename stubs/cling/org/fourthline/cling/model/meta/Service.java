/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.meta;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.types.ServiceType;

/** A service of a device: its type, where it takes actions and subscriptions, and its actions. */
public abstract class Service<D extends Device, S extends Service> {
    private final ServiceType serviceType;
    private final String serviceId;
    private final URL controlURL;
    private final URL eventSubscriptionURL;
    private final Map<String, Action<S>> actions = new LinkedHashMap<>();
    private D device;

    @SuppressWarnings("unchecked")
    protected Service(ServiceType serviceType, String serviceId, URL controlURL, URL eventSubscriptionURL,
                      Action<S>[] actions) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.controlURL = controlURL;
        this.eventSubscriptionURL = eventSubscriptionURL;
        for (Action<S> action : actions) {
            this.actions.put(action.getName(), action);
            action.setService((S) this);
        }
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public URL getControlURL() {
        return controlURL;
    }

    public URL getEventSubscriptionURL() {
        return eventSubscriptionURL;
    }

    /** Null when the service has no action of that name. */
    public Action<S> getAction(String name) {
        return actions.get(name);
    }

    public D getDevice() {
        return device;
    }

    void setDevice(D device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + serviceType;
    }
}
