/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;

/** A UPnP control point service: a registry of found devices, a control point and a router. */
public class UpnpServiceImpl {
    private final UpnpServiceConfiguration configuration;
    private final Registry registry;
    private final ControlPoint controlPoint;
    private final Router router;

    public UpnpServiceImpl(UpnpServiceConfiguration configuration) {
        this.configuration = configuration;
        this.registry = new Registry();
        this.controlPoint = new ControlPoint(configuration, registry);
        this.router = createRouter(new ProtocolFactory(this), registry);
    }

    protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
        return () -> controlPoint.shutdown();
    }

    public UpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public Router getRouter() {
        return router;
    }

    public synchronized void shutdown() {
        shutdown(false);
    }

    /** Stops the router; on a separate thread when asked. */
    public void shutdown(boolean separateThread) {
        if (separateThread) {
            new Thread(router::shutdown, "cling-shutdown").start();
        } else {
            router.shutdown();
        }
    }
}
