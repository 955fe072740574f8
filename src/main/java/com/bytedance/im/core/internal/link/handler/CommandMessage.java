package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageType;

/**
 * Command messages: messages the server sends to change state (not to be read), of type
 * MESSAGE_TYPE_COMMAND.
 */
final class CommandMessage {

    private CommandMessage() {
    }

    static boolean isCommandMsg(MessageBody body) {
        return body != null && body.message_type != null && body.message_type == MessageType.MESSAGE_TYPE_COMMAND.getValue();
    }
}
