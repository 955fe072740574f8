package com.bytedance.im.core.client;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

/**
 * Host hooks on received messages.
 */
public interface IExtendMsgHandler {

    boolean isMsgUnread(Message msg);

    int genMsgSvrStatus(Message message);

    MessageBody hackMessage(MessageBody body, int index);

    void notifyMessageDropped(MessageBody body);
}
