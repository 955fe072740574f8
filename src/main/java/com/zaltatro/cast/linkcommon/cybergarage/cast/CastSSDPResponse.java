/*
 * HTTP response carrying the custom discovery headers, such as device id, IP, port, name and
 * protocol versions, each read and written by header name through the inherited header accessors.
 * The version is fixed to 1.1 at construction, and getHeader() turns the status line and headers
 * into the text sent over UDP.
 */
package com.zaltatro.cast.linkcommon.cybergarage.cast;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.http.HTTPResponse;

public class CastSSDPResponse extends HTTPResponse {
    /**
     * Each getter returns what getHeaderValue yields for the exact header name; the setters below
     * write the same names, so a value set with setPort is read back by getPort.
     */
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

    public String getSearchTarget() {
        return getHeaderValue("SEARCHTARGET");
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

    /**
     * Status line plus header lines, then one extra CRLF that closes the header block, giving a
     * complete message with no body as sent by CastSSDPSearchResponseSocket.post.
     */
    @Override
    public String getHeader() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getStatusLineString());
        stringBuffer.append(getHeaderString());
        stringBuffer.append("\r\n");
        return stringBuffer.toString();
    }

    public void setDeviceId(String str) {
        setHeader("DEVICEID", str);
    }

    public void setIp(String str) {
        setHeader("IP", str);
    }

    public void setMyName(String str) {
        setHeader("MYNAME", str);
    }

    public void setNTS(String str) {
        setHeader("NTS", str);
    }

    public void setPort(String str) {
        setHeader("PORT", str);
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

    public void setService(String str) {
        setHeader("SERVICE", str);
    }

    public void setSinkVersion(String str) {
        setHeader("SINKVERSION", str);
    }

    public void setSourceVersion(String str) {
        setHeader("SOURCEVERSION", str);
    }

    public CastSSDPResponse(ContextManager.CastContext castContext) {
        super(castContext);
        setVersion("1.1");
    }
}
