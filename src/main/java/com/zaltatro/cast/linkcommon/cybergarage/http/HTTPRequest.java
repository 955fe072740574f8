/*
 * Holds an HTTP request that can be parsed from a request line, sent to a remote host over a plain
 * TCP socket, or answered on the HTTPSocket it arrived on. Outgoing sends build the text from
 * getFirstLineString and the packet's header string, add a blank line and the body (optionally as
 * one chunk), then hand the socket's input stream to HTTPResponse.set for parsing. The postSocket
 * field is shared by every outgoing post on this object and outlives a call only in the keep-alive
 * path of the Context-taking post. The two-int and four-int overloads of post retry once, bound to
 * a local address in the target's subnet, when the first attempt fails with a socket error or
 * timeout. Incoming-side methods such as read, returnResponse and post(HTTPResponse) need
 * setSocket or the socket constructor first.
 */
package com.zaltatro.cast.linkcommon.cybergarage.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zaltatro.cast.common.CommandExecuteStatus;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.net.HostInterface;
import com.zaltatro.cast.linkcommon.cybergarage.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.StringTokenizer;

public class HTTPRequest extends HTTPPacket {
    private static final String TAG = HTTPRequest.class.getSimpleName();
    /**
     * When set through setMethod or parseRequestLine, this takes precedence over the first token
     * of the stored first line in getMethod.
     */
    private String method = null;
    /**
     * Read timeout in milliseconds that the Context-taking post applies to a newly created socket;
     * also the starting value of timeout and soTimeout.
     */
    private static final int SO_TIMEOUT = 15000;
    private HTTPSocket httpSocket = null;
    private String requestHost = "";
    private int requestPort = -1;
    private String uri = null;
    /**
     * Outgoing connection shared by the post overloads; it is non-null between calls only when the
     * keep-alive path of the Context-taking post left it open, and is then reused without
     * reconnecting.
     */
    private Socket postSocket = null;
    /**
     * Connect timeout in milliseconds, used by the Context-taking post when it opens a new socket.
     */
    private int timeout = SO_TIMEOUT;
    private int soTimeout = SO_TIMEOUT;

    public String getRequestHost() {
        return requestHost;
    }

    public int getRequestPort() {
        return requestPort;
    }

    public HTTPSocket getSocket() {
        return httpSocket;
    }

    /**
     * @param besteffort support keep-alive or not
     */
    public HTTPResponse post(final Context context, String key, final String requestIp, final int port, boolean besteffort) {
        // Sends this request to requestIp:port and parses the reply. A failure is not thrown: it
        // becomes a status code on the returned response, is logged, and is reported to the
        // monitor under key. With besteffort the Connection header asks for keep-alive, and a
        // successful exchange leaves postSocket open for the next call.
        HTTPResponse httpRes = new HTTPResponse(this.mCastContext);
        // The Host header carries only the address here, without the port.
        setHost(requestIp);
        setConnection(besteffort ? HTTP.KEEP_ALIVE : HTTP.CLOSE);
        boolean isHeadRequest = isHeadRequest();
        InputStream postRes = null;
        OutputStream outStream = null;
        boolean completed = false;
        try {
            // A socket left open by an earlier keep-alive call is reused as is; only a fresh
            // socket gets the read timeout and connect timeout.
            if (this.postSocket == null) {
                this.postSocket = new Socket();
                this.postSocket.setSoTimeout(SO_TIMEOUT);
                this.postSocket.connect(new InetSocketAddress(requestIp, port), this.timeout);
            }
            outStream = this.postSocket.getOutputStream();
            PrintStream printOut = new PrintStream(outStream);
            String reqData = "" + getHeader();
            reqData += "\r\n";
            boolean isChunked = isChunked();
            String content = getContentString();
            // The body length is the character count of the content string, and it also becomes
            // the chunk size.
            int dataLength = content != null ? content.length() : 0;
            if (dataLength > 0) {
                // With chunked encoding the body goes out as a single chunk; for content "hello"
                // the text after the blank line is "5\r\nhello\r\n0\r\n".
                if (isChunked) {
                    reqData += Long.toHexString((long) dataLength);
                    reqData += "\r\n";
                }
                reqData += content;
                if (isChunked) {
                    reqData += "\r\n";
                }
            }
            // The zero-size chunk ends the body even when no content was written, so an empty
            // chunked request sends only "0\r\n" after the header.
            if (isChunked) {
                reqData += "0";
                reqData += "\r\n";
            }
            printOut.print(reqData);
            printOut.flush();
            postRes = this.postSocket.getInputStream();
            // The reply is read on the calling thread; for a HEAD request it is parsed without a
            // body.
            httpRes.set(postRes, isHeadRequest);
            // Marks success so that the finally block keeps the socket when besteffort is set.
            completed = true;
            return httpRes;
        } catch (SocketException se) {
            // Network state is only logged here; the result depends on the exception type alone.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo == null) {
                this.mCastLogger.e("networkInfo == null");
            }
            if (networkInfo != null && !networkInfo.isConnected()) {
                this.mCastLogger.e("network disconnected");
                this.mCastLogger.e(networkInfo.getDetailedState().toString());
                this.mCastLogger.e(networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo());
                this.mCastLogger.e(networkInfo.getReason() == null ? "" : networkInfo.getReason());
                this.mCastLogger.e("isAvailable=" + networkInfo.isAvailable());
                this.mCastLogger.e("isConnected=" + networkInfo.isConnected());
                this.mCastLogger.e("isConnectedOrConnecting=" + networkInfo.isConnectedOrConnecting());
                this.mCastLogger.e("isFailover=" + networkInfo.isFailover());
                this.mCastLogger.e("isRoaming=" + networkInfo.isRoaming());
            } else {
                this.mCastLogger.e("network connected...");
            }
            se.printStackTrace();
            // ConnectException is a subclass of SocketException, so a refused or unreachable
            // connect yields 503 and any other socket error yields 501; these codes mark the kind
            // of failure and do not come from the server.
            int httpCode = 501;
            if (se instanceof ConnectException) {
                httpCode = 503;
            }
            httpRes.setStatusCode(httpCode);
            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "ip:" + requestIp + ":" + port + ",SocketException:" + se.getMessage() + ",cause:" + se.getCause());
            this.mCastLogger.e("ip:" + requestIp + ":" + port + ",SocketException:" + se.getMessage() + ",cause:" + se.getCause());
        } catch (IOException ioe) {
            // SocketTimeoutException is not a SocketException, so connect and read timeouts land
            // here as 502, and other I/O errors as 504.
            int httpCode = 504;
            if (ioe instanceof SocketTimeoutException) {
                httpCode = 502;
            }
            httpRes.setStatusCode(httpCode);
            ioe.printStackTrace();
            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "ip:" + requestIp + ":" + port + ",IOException:" + ioe.getMessage() + ",cause:" + ioe.getCause());
            this.mCastLogger.e("ip:" + requestIp + ":" + port + ",IOException:" + ioe.getMessage() + ",cause:" + ioe.getCause());
        } catch (Exception e) {
            // Any other exception, including a runtime error while building or parsing, becomes
            // INTERNAL_SERVER_ERROR.
            httpRes.setStatusCode(HTTPStatus.INTERNAL_SERVER_ERROR);
            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "ip:" + requestIp + ":" + port + ",Exception:" + e.getMessage() + ",cause:" + e.getCause());
            this.mCastLogger.e("ip:" + requestIp + ":" + port + ",Exception:" + e.getMessage() + ",cause:" + e.getCause());
        } finally {
                // With besteffort and a completed exchange the streams and socket stay open for the
                // next call. Otherwise everything is closed and postSocket is cleared, so the next
                // call connects again.
                if (!besteffort || !completed) {
                    if (postRes != null) {
                        try {
                            postRes.close();
                        } catch (Exception e) {
                            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "InputStream close failure, ip:" + requestIp + ":" + port + ",Exception:" + e.getMessage() + ",cause:" + e.getCause());
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "OutputStream close failure, ip:" + requestIp + ":" + port + ",Exception:" + e.getMessage() + ",cause:" + e.getCause());
                        }
                    }
                    if (this.postSocket != null) {
                        try {
                            this.postSocket.close();
                        } catch (Exception e) {
                            this.mCastMonitor.sendCustomEvent(key, "Http_Post_Failure", "PostSocket close failure, ip:" + requestIp + ":" + port + ",Exception:" + e.getMessage() + ",cause:" + e.getCause());
                        }
                    }
                    this.postSocket = null;
                }
        }
        // Reached only after a caught exception, because the try block returns on success.
        return httpRes;
    }

    /**
     * These method tests compare getMethod case-insensitively and are false when no method is
     * known.
     */
    public boolean isGetRequest() {
        return isMethod("GET");
    }

    public boolean isHeadRequest() {
        return isMethod("HEAD");
    }

    public boolean isNotifyRequest() {
        return isMethod("NOTIFY");
    }

    public boolean isPostRequest() {
        return isMethod("POST");
    }

    /**
     * True when the SOAPACTION header is present, whatever the request method.
     */
    public boolean isSOAPAction() {
        return hasHeader(HTTP.SOAPACTION);
    }

    public boolean isSubscribeRequest() {
        return isMethod("SUBSCRIBE");
    }

    public boolean isUnsubscribeRequest() {
        return isMethod("UNSUBSCRIBE");
    }

    /**
     * Both reply on the incoming socket with an empty body and differ only in the status code.
     */
    public boolean returnBadRequest() {
        return returnResponse(HTTPStatus.BAD_REQUEST);
    }

    public boolean returnOK() {
        return returnResponse(200);
    }

    /**
     * Both read the local side of the incoming HTTPSocket, so a socket must have been set first.
     */
    public String getLocalAddress() {
        return getSocket().getLocalAddress();
    }

    public int getLocalPort() {
        return getSocket().getLocalPort();
    }

    /**
     * An explicitly set method wins; otherwise the first token of the parsed first line is used.
     */
    public String getMethod() {
        if (this.method != null) {
            return this.method;
        }
        return getFirstLineToken(0);
    }

    /**
     * Follows the same precedence as getMethod, using the second token of the first line.
     */
    public String getURI() {
        if (this.uri != null) {
            return this.uri;
        }
        return getFirstLineToken(1);
    }

    public void print() {
        System.out.println(toString());
    }

    /**
     * Reads the packet from the incoming socket set by setSocket or the socket constructor.
     */
    public boolean read() {
        return super.read(getSocket());
    }

    /**
     * Returns the first line followed by the header fields; callers such as toString and post add
     * the blank line that ends the header.
     */
    public String getHeader() {
        StringBuffer str = new StringBuffer();
        str.append(getFirstLineString());
        str.append(getHeaderString());
        return str.toString();
    }

    public String getRemoteAddress() {
        // Text form of the peer address, taken from the underlying java.net.Socket.
        return getSocket().getSocket().getRemoteSocketAddress().toString();
    }

    @Override
    public String toString() {
        // Rebuilds the full wire text (header, blank line, then the raw content) without any chunk
        // framing.
        StringBuffer httpReq = new StringBuffer();
        httpReq.append(getHeader());
        httpReq.append("\r\n");
        httpReq.append(getContentString());
        return httpReq.toString();
    }

    public String getFirstLineString() {
        StringBuffer str = new StringBuffer();
        str.append(getMethod());
        str.append(" ");
        str.append(getURI());
        str.append(" ");
        str.append(getHTTPVersion());
        str.append("\r\n");
        return str.toString();
    }

    /**
     * A stored first line supplies its third token as is. Otherwise the text is "HTTP/" plus the
     * packet version, which the context-only constructor sets to HTTP.VERSION_10.
     */
    public String getHTTPVersion() {
        if (hasFirstLine()) {
            return getFirstLineToken(2);
        }
        StringBuffer str = new StringBuffer();
        str.append("HTTP" + "/");
        str.append(super.getVersion());
        return str.toString();
    }

    /**
     * isCloseConnection and isKeepAliveConnection decide first. Without either, a version string
     * containing HTTP.VERSION_10 after its first character, as in the "HTTP/" form, means no
     * keep-alive; anything else means keep-alive.
     */
    public boolean isKeepAlive() {
        if (isCloseConnection()) {
            return false;
        }
        if (isKeepAliveConnection()) {
            return true;
        }
        if (getHTTPVersion().indexOf(HTTP.VERSION_10) > 0) {
            return false;
        }
        return true;
    }

    public ParameterList getParameterList() {
        // Parses the query part of the URI using character codes: 63 is '?', 38 is '&' and 61 is
        // '='. For "/a?x=1&y" the loop reads key x with value 1, then y with an empty value, and
        // stops when no further '&' is found.
        ParameterList params = new ParameterList();
        String uriStr = getURI();
        if (uriStr == null) {
            return params;
        }
        int paramIdx = uriStr.indexOf(63);
        // A URI without '?' yields an empty list, and so does one starting with '?', because the
        // loop runs only while the index is above zero.
        if (paramIdx < 0) {
            return params;
        }
        while (paramIdx > 0) {
            paramIdx++;
            int next = uriStr.indexOf(38, paramIdx);
            int eq = uriStr.indexOf(61, paramIdx);
            // A segment with no '=' before the next '&' becomes a key with an empty value, and the
            // index moves to that '&', or to -1 at the end.
            if (eq < 0 || (next > 0 && eq > next)) {
                params.add(new Parameter(uriStr.substring(paramIdx, next > 0 ? next : uriStr.length()), ""));
                paramIdx = next;
                continue;
            }
            String key = uriStr.substring(paramIdx, eq);
            eq++;
            // After a value the index jumps to the next '&', or to -1, which ends the loop.
            paramIdx = uriStr.indexOf(38, eq);
            String val = uriStr.substring(eq, paramIdx > 0 ? paramIdx : uriStr.length());
            params.add(new Parameter(key, val));
        }
        return params;
    }

    public void setMethod(String value) {
        this.method = value;
    }

    public void setRequestHost(String value) {
        this.requestHost = value;
    }

    public void setRequestPort(int value) {
        this.requestPort = value;
    }

    public void setSoTimeout(int value) {
        this.soTimeout = value;
    }

    public void setSocket(HTTPSocket value) {
        this.httpSocket = value;
    }

    public void setTimeout(int value) {
        this.timeout = value;
    }

    public void setURI(String value) {
        setURI(value, false);
    }

    /**
     * Rebuilds the whole parameter list on every call and looks the name up in it.
     */
    public String getParameterValue(String name) {
        return getParameterList().getValue(name);
    }

    public boolean isMethod(String name) {
        String method = getMethod();
        if (method == null) {
            return false;
        }
        return method.equalsIgnoreCase(name);
    }

    /**
     * Copies the packet contents through HTTPPacket.set and shares the other request's socket
     * reference.
     */
    public void set(HTTPRequest httpReq) {
        set((HTTPPacket) httpReq);
        setSocket(httpReq.getSocket());
    }

    /**
     * A request built this way starts as HTTP.VERSION_10 until setVersion or parseRequestLine
     * changes it.
     */
    public HTTPRequest(ContextManager.CastContext context) {
        super(context);
        setVersion(HTTP.VERSION_10);
    }

    /**
     * Sends a header-only reply with Content-Length 0 through the incoming socket, with zero
     * offset and size, and passes along whether this is a HEAD request.
     */
    public boolean returnResponse(int statusCode) {
        HTTPResponse httpRes = new HTTPResponse(mCastContext);
        httpRes.setStatusCode(statusCode);
        httpRes.setContentLength(0);
        return getSocket().post(httpRes, 0, 0, isHeadRequest());
    }

    /**
     * Splits on spaces into method, URI and version; "GET /a HTTP/1.1" sets all three and returns
     * true. Fields are set as they are read, so "GET" alone stores the method and returns false.
     */
    public boolean parseRequestLine(String lineStr) {
        StringTokenizer st = new StringTokenizer(lineStr, " ");
        if (!st.hasMoreTokens()) {
            return false;
        }
        setMethod(st.nextToken());
        if (!st.hasMoreTokens()) {
            return false;
        }
        setURI(st.nextToken());
        if (!st.hasMoreTokens()) {
            return false;
        }
        setVersion(st.nextToken());
        return true;
    }

    /**
     * Delegates to the stream constructor with the socket's input stream, then records the socket
     * for read, returnResponse and the other getSocket-based methods.
     */
    public HTTPRequest(ContextManager.CastContext context, HTTPSocket socket) {
        this(context,socket.getInputStream());
        setSocket(socket);
    }

    /**
     * With isRelativeURI the value passes through HTTP.toRelativeURL before being stored.
     */
    public void setURI(String uri, boolean isRelativeURI) {
        this.uri = uri;
        if (isRelativeURI) {
            this.uri = HTTP.toRelativeURL(uri);
        }
    }

    public HTTPRequest(ContextManager.CastContext context, InputStream in) {
        super(context,in);
    }

    /**
     * 判断两个地址是否在同一个网段
     *
     * @param localAddress  本机当前连接的热点ip
     * @param requestHost   目标设备ip
     */
    private boolean isInSameNetwork(String localAddress, String requestHost) {
        // Empty input counts as the same network, so it never triggers the bound retry.
        if (TextUtils.isEmpty(localAddress) || TextUtils.isEmpty(requestHost)) {
            return true;
        }

        String[] hostAddrArray = localAddress.split("\\.");
        String[] requestHostArray = requestHost.split("\\.");
        if (hostAddrArray.length == 4 && requestHostArray.length == 4) {
            if (!TextUtils.equals(hostAddrArray[0], requestHostArray[0])) {
                return false;
            }
            if (!TextUtils.equals(hostAddrArray[1], requestHostArray[1])) {
                return false;
            }
            if (!TextUtils.equals(hostAddrArray[2], requestHostArray[2])) {
                return false;
            }
        }
        return true;
    }

    public HTTPResponse post(String requestIp, int port) {
        // First attempt, with the 20000 ms default timeouts and no local binding.
        HTTPResponse response = post(requestIp, port, false, 0, 0, false);
        if (response != null && !response.isSuccessful()) {
            CommandExecuteStatus status = response.getCommandExecuteStatus();
            if (status != null && (status.getPlayErrorCode() == 530000 || status.getPlayErrorCode() == 530001)
                    && !isInSameNetwork(status.getLocalAddrHost(), requestIp)) {
                // 当前user自己热点无法连接目标设备ip时，用其他wifi/热点绑定ip重试
                response = post(requestIp, port, false, 0, 0, true);
            }
        }

        return response;
    }

    /**
     * Same as the besteffort overload with besteffort false, so the socket is closed after every
     * call.
     */
    public HTTPResponse post(final Context context, String key, final String requestIp, final int port) {
        return post(context, key, requestIp, port, false);
    }

    /**
     * Follows the same retry rule as post(String, int), applying the given timeouts to both
     * attempts; zero or negative values fall back to 20000 ms.
     */
    public HTTPResponse post(String requestIp, int port, int connectTimeout, int readTimeout) {
        HTTPResponse response = post(requestIp, port, false, connectTimeout, readTimeout, false);
        if (response != null && !response.isSuccessful()) {
            CommandExecuteStatus status = response.getCommandExecuteStatus();
            if (status != null && (status.getPlayErrorCode() == 530000 || status.getPlayErrorCode() == 530001)
                    && !isInSameNetwork(status.getLocalAddrHost(), requestIp)) {
                // 当前user自己热点无法连接目标设备ip时，用其他wifi/热点绑定ip重试
                response = post(requestIp, port, false, connectTimeout, readTimeout, true);
            }
        }

        return response;
    }

    private String getLocalHost(String requestIp) {
        List<String> addressList = HostInterface.getHostAddresses();
        if (TextUtils.isEmpty(requestIp) || addressList.isEmpty()) {
            return "";
        }

        String[] ipArray = requestIp.split("\\.");
        for (String ip : addressList) {
            String[] requestIpArray = ip.split("\\.");
            if (ipArray.length == 4 && requestIpArray.length == 4) {
                if (TextUtils.equals(ipArray[0], requestIpArray[0])
                        && TextUtils.equals(ipArray[1], requestIpArray[1])
                        && TextUtils.equals(ipArray[2], requestIpArray[2])) {
                    return ip;
                }
            }
        }

        return "";
    }

    /**
     * Sends this request and reads the response; the post socket is always closed afterwards.
     * Connection failures are reported through the response's CommandExecuteStatus.
     */
    public HTTPResponse post(String requestIp, int port, boolean keepAlive, int connectTimeout, int readTimeout, boolean bindNewNet) {
        HTTPResponse httpRes = new HTTPResponse(mCastContext);
        // An out-of-range port falls back to 80 before the Host header is set.
        if (port < 0 || port > 65535) {
            port = 80;
        }
        setHost(requestIp, port);
        setConnection(keepAlive ? HTTP.KEEP_ALIVE : HTTP.CLOSE);
        boolean isHeadRequest = isHeadRequest();
        InputStream postRes = null;
        OutputStream outStream = null;

        // Locks on this request so that concurrent calls of this overload on one object take turns
        // with postSocket.
        synchronized (HTTPRequest.this) {
            String localAddrHost = "";
            try {
                if (this.postSocket == null) {
                    this.postSocket = new Socket();
                    // Binding to port 0 lets the system choose the local port; with no matching
                    // local address the socket connects unbound, as on the first attempt.
                    if (bindNewNet) {
                        // bind to a local address in the same subnet as the target
                        String localHost = getLocalHost(requestIp);
                        if (!TextUtils.isEmpty(localHost)) {
                            this.postSocket.bind(new InetSocketAddress(localHost, 0));
                            this.mCastLogger.d(TAG, "post hostAddr is :" + localHost);
                        }
                    }

                    // Non-positive timeouts mean 20000 ms for both connect and read.
                    this.postSocket.connect(new InetSocketAddress(requestIp, port),
                            connectTimeout > 0 ? connectTimeout : 20000);
                    this.postSocket.setSoTimeout(readTimeout > 0 ? readTimeout : 20000);

                    // The local address is recorded only after a successful connect, so a failure
                    // during connect leaves it empty in the status.
                    InetAddress inetAddress = this.postSocket.getLocalAddress();
                    if (inetAddress != null) {
                        localAddrHost = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(localAddrHost)) {
                            localAddrHost = localAddrHost.replaceAll("/", "");
                        }
                    }
                }

                outStream = this.postSocket.getOutputStream();
                PrintStream printOut = new PrintStream(outStream);
                // Uses the same wire layout as the Context-taking post, including single-chunk
                // encoding when isChunked is true.
                String reqData = "" + getHeader();
                reqData += "\r\n";
                boolean isChunked = isChunked();
                String content = getContentString();
                int dataLength = content != null ? content.length() : 0;
                if (dataLength > 0) {
                    if (isChunked) {
                        reqData += Long.toHexString(dataLength);
                        reqData += "\r\n";
                    }
                    reqData += content;
                    if (isChunked) {
                        reqData += "\r\n";
                    }
                }

                if (isChunked) {
                    reqData += "0";
                    reqData += "\r\n";
                }
                printOut.print(reqData);
                printOut.flush();
                postRes = this.postSocket.getInputStream();
                httpRes.set(postRes, isHeadRequest);
            } catch (SocketException se) {
                httpRes.setStatusCode(HTTPStatus.INTERNAL_SERVER_ERROR);
                Debug.warning(se);
                CommandExecuteStatus status = new CommandExecuteStatus();
                status.setPlayErrorCode(530000);
                if (se.getCause() != null) {
                    status.setDescription(se.getCause().toString());
                } else {
                    status.setDescription("play occur socket exception");
                }

                status.setException(se.getLocalizedMessage());
                status.setLocalAddrHost(localAddrHost);
                httpRes.setCommandExecuteStatus(status);
            } catch (SocketTimeoutException ste) {
                httpRes.setStatusCode(HTTPStatus.INTERNAL_SERVER_ERROR);
                Debug.warning(ste);
                CommandExecuteStatus status = new CommandExecuteStatus();
                status.setPlayErrorCode(530001);
                if (ste.getCause() != null) {
                    status.setDescription(ste.getCause().toString());
                } else {
                    status.setDescription("play occur socket timeout exception");
                }

                status.setException(ste.getLocalizedMessage());
                status.setLocalAddrHost(localAddrHost);
                httpRes.setCommandExecuteStatus(status);
            } catch (IOException ioe) {
                httpRes.setStatusCode(HTTPStatus.INTERNAL_SERVER_ERROR);
                Debug.warning(ioe);
                CommandExecuteStatus status = new CommandExecuteStatus();
                status.setPlayErrorCode(530002);
                if (ioe.getCause() != null) {
                    status.setDescription(ioe.getCause().toString());
                } else {
                    status.setDescription("play occur io exception");
                }

                status.setException(ioe.getLocalizedMessage());
                httpRes.setCommandExecuteStatus(status);
            } finally {
                // Close errors are swallowed here and in the socket close below, so cleanup never
                // replaces the response built above.
                if (!keepAlive) {
                    if (postRes != null) {
                        try {
                            postRes.close();
                        } catch (Exception e) {
                        }
                    }
                    if (postRes != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                if (this.postSocket != null) {
                    try {
                        this.postSocket.close();
                    } catch (Exception e) {
                    }
                    this.postSocket = null;
                }
            }
        }

        return httpRes;
    }

    /**
     * Serves a response body on the incoming socket, honouring a Content-Range in this request.
     * With content length 100 and range 10-49 it sends 40 bytes from offset 10 as PARTIAL_CONTENT;
     * a last position of 0 or less means the end, so a range starting at 10 sends 90 bytes.
     */
    public boolean post(HTTPResponse httpRes) {
        HTTPSocket httpSock = getSocket();
        long rsize = httpRes.getContentLength();
        long sendOffset = 0;
        long sendSize = rsize;
        if (hasContentRange()) {
            sendOffset = getContentRangeFirstPosition();
            long lastPos = getContentRangeLastPosition();
            if (lastPos <= 0) {
                lastPos = rsize - 1;
            }
            // A start beyond the content size, or an end at or beyond it, is answered with
            // INVALID_RANGE instead of a partial response.
            if (sendOffset > rsize || lastPos >= rsize) {
                // For example, a last position of 100 with length 100 is rejected here.
                return returnResponse(HTTPStatus.INVALID_RANGE);
            }
            httpRes.setContentRange(sendOffset, lastPos, rsize);
            httpRes.setStatusCode(HTTPStatus.PARTIAL_CONTENT);
            sendSize = (lastPos - sendOffset) + 1;
        }
        // Without a range the whole content is sent from offset 0.
        return httpSock.post(httpRes, sendOffset, sendSize, isHeadRequest());
    }
}
