/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.meta;

import java.net.URL;
import org.fourthline.cling.model.types.ServiceType;

/** A service of a device found on the network. */
public class RemoteService extends Service<RemoteDevice, RemoteService> {
    public RemoteService(ServiceType serviceType, String serviceId, URL controlURL, URL eventSubscriptionURL,
                         Action<RemoteService>[] actions) {
        super(serviceType, serviceId, controlURL, eventSubscriptionURL, actions);
    }
}
