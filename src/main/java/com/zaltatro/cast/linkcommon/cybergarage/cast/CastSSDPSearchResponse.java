/*
 * A CastSSDPResponse preset to status code 200 for answering search requests.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;

public class CastSSDPSearchResponse extends CastSSDPResponse {
    public CastSSDPSearchResponse(ContextManager.CastContext castContext) {
        super(castContext);
        setStatusCode(200);
    }
}
