/*
 * Builds an SSDP NOTIFY request with URI "*", whose fields are stored as named headers in the
 * parent request. Each setter writes one header and the matching getter reads it back as a string.
 * CastDevice fills it with NTS ssdp:alive or ssdp:byebye and posts it through a notify socket.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;

public class CastSSDPNotifyRequest extends CastSSDPRequest {

    public String getDeviceId() {
        return getHeaderValue("DEVICEID");
    }

    public String getIp() {
        return getHeaderValue("IP");
    }

    public String getMyName() {
        return getHeaderValue("MYNAME");
    }

    public String getNTS() {
        return getHeaderValue("NTS");
    }

    public String getPort() {
        return getHeaderValue("PORT");
    }

    public String getProtocol() {
        return getHeaderValue("PROTOCOL");
    }

    public String getProtocolVersion() {
        return getHeaderValue("PROTOCOLVERSION");
    }

    public String getService() {
        return getHeaderValue("SERVICE");
    }

    public String getSinkVersion() {
        return getHeaderValue("SINKVERSION");
    }

    public String getSourceVersion() {
        return getHeaderValue("SOURCEVERSION");
    }

    public void setDeviceId(String devId) {
        setHeader("DEVICEID", devId);
    }

    public void setIp(String ip) {
        setHeader("IP", ip);
    }

    public void setMyName(String myName) {
        setHeader("MYNAME", myName);
    }

    /**
     * CastDevice passes either ssdp:alive or ssdp:byebye here.
     */
    public void setNTS(String nts) {
        setHeader("NTS", nts);
    }

    /**
     * The port travels as header text, so CastDevice converts its int with String.valueOf before
     * calling this.
     */
    public void setPort(String port) {
        setHeader("PORT", port);
    }

    public void setProtocol(String protocol) {
        setHeader("PROTOCOL", protocol);
    }

    public void setProtocolVersion(String protocolVersion) {
        setHeader("PROTOCOLVERSION", protocolVersion);
    }

    public void setService(String service) {
        setHeader("SERVICE", service);
    }

    public void setSinkVersion(String sinkVersion) {
        setHeader("SINKVERSION", sinkVersion);
    }

    public void setSourceVersion(String sourceVersion) {
        setHeader("SOURCEVERSION", sourceVersion);
    }

    public CastSSDPNotifyRequest(ContextManager.CastContext context) {
        super(context);
        // Method and URI are fixed at construction, so callers only add headers.
        setMethod("NOTIFY");
        setURI("*");
    }

}
