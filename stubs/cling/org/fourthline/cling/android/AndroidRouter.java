/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.android;

import android.content.Context;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.Router;

/** The router on Android: the service's network side, stopped with the service. */
public class AndroidRouter implements Router {
    private final UpnpServiceConfiguration configuration;
    private final ProtocolFactory protocolFactory;
    private final Context context;

    public AndroidRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) {
        this.configuration = configuration;
        this.protocolFactory = protocolFactory;
        this.context = context;
    }

    @Override
    public void shutdown() {
        protocolFactory.getUpnpService().getControlPoint().shutdown();
    }
}
