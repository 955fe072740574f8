/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.transport;

/** The network side of a UPnP service. */
public interface Router {
    void shutdown();
}
