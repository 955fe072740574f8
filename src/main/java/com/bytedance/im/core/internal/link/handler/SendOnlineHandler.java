/*
 * Brings the client online: send first calls initIM for every inbox type that
 * CommonUtil.getInboxes returns, then notifyOnline on IMHandlerCenter, without sending a request
 * itself.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.proto.IMCMD;

/**
 *          Service                     Server
 *          |      send_online          |
 *          |  -----------------------> |
 *          |                           |
 */
final class SendOnlineHandler extends IMBaseHandler {


    SendOnlineHandler() {
        super(IMCMD.SEND_ONLINE.getValue());
    }

    public void send() {
        //初始化所有inbox
        for (int inboxType : CommonUtil.getInboxes()) {
            IMHandlerCenter.inst().initIM(inboxType);
        }
        IMHandlerCenter.inst().notifyOnline();
    }

    /**
     * SEND_ONLINE responses are ignored and the done callback is not run.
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
