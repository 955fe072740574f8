/*
 * Sends a text message through IMHandlerCenter and follows it to the server. SELF creates a single
 * chat with user 2 and sends a text message. The test checks the acknowledged message, then the
 * stored row found by uuid. Finally it pulls user 2's inbox from the server to see the content and
 * the client uuid there.
 */
package com.bytedance.im.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesPerUserRequestBody;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendMessageTest {

    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
    }

    @After
    public void tearDown() {
        env.close();
    }

    @Test
    public void textMessageIsStoredAcknowledgedAndDelivered() throws Exception {
        // The Result is handed over as the callback, and get() supplies the created conversation
        // for the next step.
        ImTestEnv.Result<Conversation> created = new ImTestEnv.Result<>();
        // Inbox 0, with user 2 as the other member.
        IMHandlerCenter.inst().createSingleConversation(0, 2L, created);
        Conversation conversation = created.get();
        assertEquals(IMEnum.ConversationType.SINGLE_CHAT, conversation.getConversationType());

        Message message = new Message.Builder().conversation(conversation)
                .msgType(MessageType.MESSAGE_TYPE_TEXT.getValue()).content("{\"text\":\"hello\"}").build();
        ImTestEnv.Result<Message> sent = new ImTestEnv.Result<>();
        IMHandlerCenter.inst().sendMessage(message, sent);

        Message acknowledged = sent.get();
        assertEquals(Message.STATUS_SUCCESS, acknowledged.getMsgStatus());
        // The server sets a positive message id. Index 1 marks this as the first message of the
        // new conversation.
        assertTrue(acknowledged.getMsgId() > 0);
        assertEquals(1, acknowledged.getIndex());
        // The stored row must carry the acknowledged status and id, which shows the local store
        // was updated after the server's answer.
        Message stored = IMMsgDao.getMsgByUuid(message.getUuid());
        assertEquals(Message.STATUS_SUCCESS, stored.getMsgStatus());
        assertEquals(acknowledged.getMsgId(), stored.getMsgId());

        // Pulls user 2's inbox from cursor 0, so every message sent to user 2 so far is returned.
        // That is just this one.
        Response pulled = env.request(2, IMCMD.GET_MESSAGES_BY_USER, new RequestBody.Builder()
                .messages_per_user_body(new MessagesPerUserRequestBody.Builder().cursor(0L).build()).build());
        List<MessageBody> inbox = pulled.body.messages_per_user_body.messages;
        assertEquals(1, inbox.size());
        assertEquals("{\"text\":\"hello\"}", inbox.get(0).content);
        // The server keeps the sender's client uuid in the message ext under
        // "s:client_message_id".
        assertEquals(message.getUuid(), inbox.get(0).ext.get("s:client_message_id"));
    }
}
