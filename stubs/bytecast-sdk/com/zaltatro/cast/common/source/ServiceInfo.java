/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.source;

/** One device found by a scan: its name, address and id (the renderer's UDN), and the protocol. */
public class ServiceInfo {
    public String name;
    public String ip;
    public String deviceID;
    public String protocols;
    /** The device's description address, through which the SDK reaches its services. */
    public String location;

    @Override
    public String toString() {
        return "ServiceInfo{name=" + name + ", ip=" + ip + ", deviceID=" + deviceID + "}";
    }
}
