/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.types;

/** A device type of the schemas-upnp-org namespace, version 1 unless given. */
public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type) {
        this(type, 1);
    }

    public UDADeviceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
