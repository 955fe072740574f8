/*
 * Fetches a media upload token and delivers it as an UploadTokenInfo built from the response body.
 * getToken sends a request that carries only the vsdk_version "v4". handleResponse checks the
 * response, calls back with the result or the item's error, and logs a monitor event either way.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.sugar.multimedia.UploadTokenInfo;
import com.bytedance.im.core.proto.GetUploadTokenRequestBody;
import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class GetUploadTokenHandler extends IMBaseHandler<UploadTokenInfo> {

    /**
     * Both constructors bind the GET_MEDIA_UPLOAD_TOKEN command, and this one also takes the
     * listener for the result.
     */
    public GetUploadTokenHandler(IRequestListener<UploadTokenInfo> listener) {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue(), listener);
    }

    public GetUploadTokenHandler() {
        super(IMCMD.GET_MEDIA_UPLOAD_TOKEN.getValue());
    }

    public void getToken(int inboxType) {
        GetUploadTokenRequestBody requestBody = new GetUploadTokenRequestBody.Builder().vsdk_version("v4").build();
        sendRequest(inboxType, new RequestBody.Builder().get_upload_token_body(requestBody).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem requestItem) {
        // Tests each level for null, so handleResponse can call it before item.isSuccess().
        return (requestItem != null
                && requestItem.getResponse() != null
                && requestItem.getResponse().body != null
                && requestItem.getResponse().body.get_upload_token_body != null);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable dispatchCallbackRunnable) {
        boolean mIsSuccess = isSuccess(item) && item.isSuccess();
        if (mIsSuccess) {
            GetUploadTokenResponseBody body = item.getResponse().body.get_upload_token_body;
            UploadTokenInfo uploadTokenInfo = new UploadTokenInfo(body);
            callbackResult(uploadTokenInfo);
        } else {
            callbackError(item);
        }
        // Runs for both outcomes, tagged with whether the token was obtained.
        IMMonitor.wrapMonitor(item, mIsSuccess).monitor();
    }
}
