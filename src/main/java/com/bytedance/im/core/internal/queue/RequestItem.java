package com.bytedance.im.core.internal.queue;

import android.os.SystemClock;

import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.SendMessageResponseBody;

/**
 * One request on its way through the queue, or one server push: the request sent, the response
 * got, the status code and the handler that processes the outcome.
 */
public class RequestItem {

    /** No response came in time. */
    public static final int CODE_TIMEOUT = -1000;
    /** The request could not be sent or its response not read. */
    public static final int CODE_NETWORK = -1001;
    /** No IM server is set. */
    public static final int CODE_NO_SERVER = -1002;

    private final long seqId;
    private IMBaseHandler handler;
    private Request request;
    private Response response;
    private Object[] params;
    private boolean forceHttp;
    private int wsMaxRetryCount;
    private int wsRetryInterval;
    private RequestCallback callback;
    private int code;
    private String errorMsg;
    private boolean sentByWs;
    private final long createTime = SystemClock.uptimeMillis();
    private final TraceStruct traceStruct = TraceStruct.getInstance();

    public RequestItem(long seqId, IMBaseHandler handler) {
        this.seqId = seqId;
        this.handler = handler;
    }

    /** A failed item with the given code, for failures found before anything is sent. */
    public static RequestItem buildError(int code) {
        RequestItem item = new RequestItem(0, null);
        item.setError(code, "local error " + code);
        return item;
    }

    public long getSeqId() {
        return seqId;
    }

    public IMBaseHandler getHandler() {
        return handler;
    }

    public void setHandler(IMBaseHandler handler) {
        this.handler = handler;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response getResponse() {
        return response;
    }

    /** Takes the response and its status: a status code of 0 is success. */
    public void setResponse(Response response) {
        this.response = response;
        this.code = response.status_code != null ? response.status_code : 0;
        this.errorMsg = response.error_desc;
    }

    public void setError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    public void setForceHttp(boolean forceHttp) {
        this.forceHttp = forceHttp;
    }

    public int getWsMaxRetryCount() {
        return wsMaxRetryCount;
    }

    public void setWsMaxRetryCount(int wsMaxRetryCount) {
        this.wsMaxRetryCount = wsMaxRetryCount;
    }

    public int getWsRetryInterval() {
        return wsRetryInterval;
    }

    public void setWsRetryInterval(int wsRetryInterval) {
        this.wsRetryInterval = wsRetryInterval;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public boolean isSentByWs() {
        return sentByWs;
    }

    public void setSentByWs(boolean sentByWs) {
        this.sentByWs = sentByWs;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public TraceStruct getTraceStruct() {
        return traceStruct;
    }

    /** The command of the request, or of the push. */
    public int getCmd() {
        if (request != null && request.cmd != null) {
            return request.cmd;
        }
        return response != null && response.cmd != null ? response.cmd : 0;
    }

    /** True when a response came and its status is 0. */
    public boolean isSuccess() {
        return response != null && code == 0;
    }

    public String getResponseLogId() {
        return response != null && response.log_id != null ? response.log_id : "";
    }

    public long getCheckCode() {
        SendMessageResponseBody body = sendBody();
        return body != null && body.check_code != null ? body.check_code : 0;
    }

    public String getCheckMsg() {
        SendMessageResponseBody body = sendBody();
        return body != null ? body.check_message : null;
    }

    private SendMessageResponseBody sendBody() {
        return response != null && response.body != null ? response.body.send_message_body : null;
    }
}
