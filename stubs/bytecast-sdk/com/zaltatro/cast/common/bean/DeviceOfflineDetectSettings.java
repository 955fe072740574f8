/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.bean;

/** Whether devices that stop answering are dropped, and after how long (ms). */
public class DeviceOfflineDetectSettings {
    public final boolean enable;
    public final long timeoutMs;

    public DeviceOfflineDetectSettings(boolean enable, long timeoutMs) {
        this.enable = enable;
        this.timeoutMs = timeoutMs;
    }
}
