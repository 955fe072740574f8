package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.proto.ResponseBody;

/**
 * A new message from a stranger: stored like any pushed message, in a conversation marked as a
 * stranger's.
 */
public class StrangerNewMsgNotifyHandler extends NewMsgNotifyHandler {

    public StrangerNewMsgNotifyHandler() {
        super(IMCMD.STRANGER_NEW_MSG_NOTIFY.getValue());
    }

    @Override
    protected NewMessageNotify getNotify(ResponseBody body) {
        return body.has_new_stranger_message_notify;
    }

    @Override
    protected boolean isStranger() {
        return true;
    }
}
