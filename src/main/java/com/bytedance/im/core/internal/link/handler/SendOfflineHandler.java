/*
 * Tells the handler center the client went offline: send skips sendRequest and calls
 * IMHandlerCenter.notifyOffline, and any SEND_OFFLINE response is ignored.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.proto.IMCMD;

/**
 *          Service                     Server
 *          |      send_offline         |
 *          |  -----------------------> |
 *          |                           |
 */
final class SendOfflineHandler extends IMBaseHandler {


    SendOfflineHandler() {
        super(IMCMD.SEND_OFFLINE.getValue());
    }



    public void send() {
        IMHandlerCenter.inst().notifyOffline();
    }

    /**
     * Responses are ignored and the done callback is not run.
     */
    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        //do nothing
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return true;
    }
}
