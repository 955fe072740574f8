package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.proto.ResponseBody;

/**
 * A point-to-point message (typing and the like): passed to the P2P observers, not stored.
 */
public class NewP2PMsgNotifyHandler extends BaseNotifyHandler {

    public NewP2PMsgNotifyHandler() {
        super(IMCMD.NEW_P2P_MSG_NOTIFY.getValue());
    }

    @Override
    protected void handleResponse(int inboxType, ResponseBody body, TraceStruct traceStruct) {
        NewMessageNotify notify = body.has_new_p2p_message_notify;
        if (notify == null || notify.message == null) {
            return;
        }
        String clientId = notify.message.ext != null ? notify.message.ext.get("s:client_message_id") : null;
        Message message = ConvertUtils.convert(clientId, null, notify.message, false, true);
        ObserverUtils.inst().onGetP2PMessage(message.getMsgType(), notify.notify_type != null ? notify.notify_type : 0, message);
    }
}
