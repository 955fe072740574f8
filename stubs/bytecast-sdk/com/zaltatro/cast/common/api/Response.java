/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.api;

import java.util.Map;

/** A reply of the app's network: headers, body, status code and message. */
public class Response {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String message;

    public Response(Map<String, String> headers, String body, int code, String message) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.message = message;
    }
}
