/*
 * Sends one empty get-configs request on inbox 0. When the answer carries a configs body, it
 * passes the configs to CloudConfig.update and then calls the listener with a null result;
 * otherwise the listener gets the error. doneCall runs after either path.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.GetConfigsRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

/**
 * Fetches the SDK's settings from the server into CloudConfig.
 */
public class GetConfigHandler extends IMBaseHandler<Void> {

    public GetConfigHandler(IRequestListener<Void> listener) {
        super(IMCMD.GET_CONFIGS.getValue(), listener);
    }

    public void get() {
        sendRequest(0, new RequestBody.Builder().get_configs_body(new GetConfigsRequestBody.Builder().build()).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.get_configs_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            CloudConfig.update(item.getResponse().body.get_configs_body.configs);
            callbackResult(null);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
