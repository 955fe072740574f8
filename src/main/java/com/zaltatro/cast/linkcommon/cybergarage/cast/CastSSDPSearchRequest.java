/*
 * An M-SEARCH request with URI "*" and the MAN "ssdp:discover" header, extended with cast-specific
 * protocol, version, source version and search-target headers. setLocalAddress chooses the Host
 * header by address family.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.SSDP;

public class CastSSDPSearchRequest extends CastSSDPRequest {
    public String getProtocol() {
        return getHeaderValue("PROTOCOL");
    }

    public String getProtocolVersion() {
        return getHeaderValue("PROTOCOLVERSION");
    }

    public String getSearchTarget() {
        return getHeaderValue("SEARCHTARGET");
    }

    public String getSourceVersion() {
        return getHeaderValue("SOURCEVERSION");
    }

    public void setProtocol(String str) {
        setHeader("PROTOCOL", str);
    }

    public void setProtocolVersion(String str) {
        setHeader("PROTOCOLVERSION", str);
    }

    public void setSearchTarget(String str) {
        setHeader("SEARCHTARGET", str);
    }

    public void setSourceVersion(String str) {
        setHeader("SOURCEVERSION", str);
    }

    public CastSSDPSearchRequest(ContextManager.CastContext castContext) {
        super(castContext);
        setMethod("M-SEARCH");
        setURI("*");
        setHeader("MAN", "\"ssdp:discover\"");
    }

    public void setLocalAddress(String str) {
        setHost(HostInterface.isIPv6Address(str) ? SSDP.getIPv6Address() : "239.250.250.250", 1900);
    }
}
