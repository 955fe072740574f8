/*
 * Base for notification handlers: a successful response with a body is unpacked into inbox type,
 * body and trace struct and handed to the subclass.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.ResponseBody;

public abstract class BaseNotifyHandler extends IMBaseHandler {

    protected RequestItem mItem;

    public BaseNotifyHandler(int cmd) {
        super(cmd);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.isSuccess() && item.getResponse() != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (isSuccess(item) && item.getResponse().body != null) {
            // Stored before dispatch so the subclass can reach the whole request item while
            // handling.
            mItem = item;
            Response response = item.getResponse();
            handleResponse(response.inbox_type, response.body, item.getTraceStruct());
        }
    }

    protected abstract void handleResponse(int inboxType, ResponseBody body, TraceStruct traceStruct);
}
