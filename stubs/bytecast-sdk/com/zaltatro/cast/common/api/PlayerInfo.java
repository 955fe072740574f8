/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.api;

import com.zaltatro.cast.common.source.ServiceInfo;

/** What to play on which device, and from where (ms). */
public class PlayerInfo {
    private int type;
    private String url;
    private ServiceInfo serviceInfo;
    private long startPosition;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /** The position to start at; the second value is the unit's kind (0: milliseconds). */
    public void setStartPosition(long position, int unit) {
        this.startPosition = position;
    }

    public long getStartPosition() {
        return startPosition;
    }
}
