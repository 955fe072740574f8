/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.meta;

import java.net.URL;
import java.util.List;
import org.fourthline.cling.model.types.DeviceType;

/** A device found on the network, identified by its UDN, described at its descriptor URL. */
public class RemoteDevice extends Device<String, RemoteDevice, RemoteService> {
    private final URL descriptorURL;

    public RemoteDevice(String udn, URL descriptorURL, DeviceType type, DeviceDetails details,
                        List<RemoteService> services) {
        super(udn, type, details, services);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }
}
