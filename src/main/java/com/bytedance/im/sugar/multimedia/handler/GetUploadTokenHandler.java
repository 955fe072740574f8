/*
 * Requests a media upload token of the given type and hands the reply to the listener as an
 * UploadTokenInfo. getToken sends a body under extension 2003, and handleResponse later reads the
 * response from the same extension. isSuccess checks the response down to that extension, the
 * request item must also report success, and a monitor event is recorded either way.
 */
package com.bytedance.im.sugar.multimedia.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.proto.GetUploadTokenRequestBody;
import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.sugar.multimedia.UploadTokenInfo;

public class GetUploadTokenHandler extends IMBaseHandler<UploadTokenInfo> {

    // Register the proto adapters for the request and response bodies
    static {
        GetUploadTokenRequestBody.registerAdapter();
        GetUploadTokenResponseBody.registerAdapter();
    }

    /**
     * Both constructors bind to GET_MEDIA_UPLOAD_TOKEN; only the second attaches a listener for
     * the result.
     */
    public GetUploadTokenHandler() {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue());
    }

    public GetUploadTokenHandler(IRequestListener<UploadTokenInfo> listener) {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue(), listener);
    }

    @Override
    protected boolean isSuccess(RequestItem requestItem) {
        return requestItem != null
                && requestItem.getResponse() != null
                && requestItem.getResponse().body != null
                && requestItem.getResponse().body.getExtension(2003) != null;
    }

    /**
     * tokenType must be non-null, because its getValue is called for the log line before the body
     * is built. The vsdk_version field is always sent as "v4".
     */
    public void getToken(int requestId, MediaTokenType tokenType) {
        IMLog.e("Uploadmxm", "start getToken " + tokenType.getValue());
        GetUploadTokenRequestBody body = new GetUploadTokenRequestBody.Builder()
                .token_type(tokenType)
                .vsdk_version("v4")
                .build();
        // The null third argument matches the same call in the media URL handler; no extra params
        // are passed, so this handler's monitor event carries no type tag.
        sendRequest(requestId, new RequestBody.Builder()
                .addExtension(2003, GetUploadTokenRequestBody.ADAPTER, body)
                .build(), null);
    }

    @Override
    protected void handleResponse(RequestItem requestItem, Runnable postRunnable) {
        // The cast below depends on isSuccess having confirmed that extension 2003 is present.
        boolean success = isSuccess(requestItem) && requestItem.isSuccess();
        if (success) {
            GetUploadTokenResponseBody body = (GetUploadTokenResponseBody) requestItem.getResponse().body.getExtension(2003);
            IMLog.e("ttmn", "get token handle response success");
            UploadTokenInfo info = new UploadTokenInfo(body);
            callbackResult(info);
        } else {
            IMLog.e("ttmm", "get token handle response fail");
            callbackError(requestItem);
        }
        IMMonitor.wrapMonitor(requestItem, success).monitor();
    }
}
