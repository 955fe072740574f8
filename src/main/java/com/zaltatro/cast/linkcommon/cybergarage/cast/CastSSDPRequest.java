/*
 * Base for SSDP requests in this package: an HTTP request preset to protocol version 1.1.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPRequest;

public class CastSSDPRequest extends HTTPRequest {
    public CastSSDPRequest(ContextManager.CastContext castContext) {
        super(castContext);
        setVersion("1.1");
    }
}
