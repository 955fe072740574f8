/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.protocol;

import org.fourthline.cling.UpnpServiceImpl;

/** What handed the router to a service; the service it belongs to. */
public class ProtocolFactory {
    private final UpnpServiceImpl upnpService;

    public ProtocolFactory(UpnpServiceImpl upnpService) {
        this.upnpService = upnpService;
    }

    public UpnpServiceImpl getUpnpService() {
        return upnpService;
    }
}
