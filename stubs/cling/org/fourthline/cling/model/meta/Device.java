/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

/** A device: identified by DI, of a type, with details and services; equal by identity. */
public abstract class Device<DI, D extends Device, S extends Service> {
    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final List<S> services;

    @SuppressWarnings("unchecked")
    protected Device(DI identity, DeviceType type, DeviceDetails details, List<S> services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = new ArrayList<>(services);
        for (S service : this.services) {
            service.setDevice(this);
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public List<S> getServices() {
        return Collections.unmodifiableList(services);
    }

    /** The first service that implements the type, or null. */
    public S findService(ServiceType serviceType) {
        for (S service : services) {
            if (service.getServiceType().implementsVersion(serviceType)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && identity.equals(((Device<?, ?, ?>) o).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + identity + ", " + type + ", "
                + (details == null ? null : details.getFriendlyName());
    }
}
