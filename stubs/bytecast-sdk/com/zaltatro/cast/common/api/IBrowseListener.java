/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.api;

import com.zaltatro.cast.common.source.ServiceInfo;
import java.util.List;

/** Scan results: the code (1 a device list) and every device known so far. */
public interface IBrowseListener {
    int RESULT_SUCCESS = 1;

    void onBrowse(int code, List<ServiceInfo> devices);

    default void onBrowseInvalidDevice(int code, List<ServiceInfo> devices) {
    }

    default void onError(int code, String message) {
    }
}
