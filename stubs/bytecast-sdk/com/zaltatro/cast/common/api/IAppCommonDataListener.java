/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.api;

import java.util.Map;

/** The app's common parameters, added to the SDK's reports. */
public interface IAppCommonDataListener {
    Map<String, Object> getData();
}
